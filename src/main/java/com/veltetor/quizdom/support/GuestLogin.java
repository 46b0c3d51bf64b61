package com.veltetor.quizdom.support;

import c.d_2;
import c.h;

import com.zaltanex.gamesdk.GameSdkApi;
import com.zaltanex.gamesdk.common.bean.ZaltanexUser;

/**
 * Keeps the open id from the latest guest login. openId stays empty until a login has completed.
 */
@SuppressWarnings("all")
public class GuestLogin
{
    private static GuestLogin instance;
    private String openId = "";

    private GuestLogin()
    {
    }

    /**
     * The method is already synchronized, so the inner null check only runs while the class lock
     * is held.
     */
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


    /**
     * Calls GameSdkApi.guestLogin inside the subscribe callback, stores its open id, then emits it
     * and completes. All three subscriber methods are empty, so the openId field is the only place
     * the result ends up.
     */
    public void login()
    {
        c.c_2.a(new c.c_2.a_2<String>()
        {
            @Override
            public void a(h<? super String> subscriber)
            {
                ZaltanexUser user = GameSdkApi.guestLogin();
                openId = user.getOpenId();
                subscriber.a(openId);
                subscriber.a();
            }
        }).a(c.f.a_2.a()).a(new d_2<String>()
        {
            @Override
            public void a(String s)
            {
            }

            @Override
            public void a(Throwable throwable)
            {

            }

            @Override
            public void a()
            {

            }
        });
    }
}
