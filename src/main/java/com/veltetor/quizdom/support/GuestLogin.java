/*
 * Performs a guest login through the game SDK off the main thread and keeps the returned open ID.
 * login wraps the blocking SDK call in an RxJava Observable subscribed on the io scheduler. The
 * call stores the ID in the instance field before emitting it, and the observer does nothing with
 * the result.
 */
package com.veltetor.quizdom.support;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.schedulers.Schedulers;

import com.zaltanex.gamesdk.GameSdkApi;
import com.zaltanex.gamesdk.common.bean.ZaltanexUser;

@SuppressWarnings("all")
public class GuestLogin
{
    private static GuestLogin instance;
    private String openId = "";

    private GuestLogin()
    {
    }

    public static synchronized GuestLogin getInstance()
    {
        if (instance == null)
        {
            synchronized (GuestLogin.class)
            {
                if (instance == null)
                    instance = new GuestLogin();
            }
        }
        return instance;
    }


    public void login()
    {
        Observable.create(new Observable.OnSubscribe<String>()
        {
            @Override
            public void call(Subscriber<? super String> subscriber)
            {
                // An exception here, or a null user, goes to onError, which is empty, so openId
                // keeps its earlier value.
                ZaltanexUser user = GameSdkApi.guestLogin();
                openId = user.getOpenId();
                subscriber.onNext(openId);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).subscribe(new Observer<String>()
        {
            @Override
            public void onNext(String s)
            {
            }

            @Override
            public void onError(Throwable throwable)
            {

            }

            @Override
            public void onCompleted()
            {

            }
        });
    }
}
