package com.beldafen.advertisingsdk.imageload;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.Volley;
import com.beldafen.advertisingsdk.log.AdLog;

/**
 * ImageView that loads its image from a URL in the background (Volley).
 */
public class KPNetworkImageView extends ImageView {

    private static RequestQueue requestQueue;

    private ImageLoadedListener imageLoadedListener;
    private ImageRequest request;

    public KPNetworkImageView(Context context) {
        super(context);
    }

    public KPNetworkImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageLoadedListener(ImageLoadedListener imageLoadedListener) {
        this.imageLoadedListener = imageLoadedListener;
    }

    /**
     * Starts loading the image; a load still running for an earlier URL is cancelled. The bitmap
     * is set on the view unless the listener reports it handled it.
     */
    public void setImageUrl(final String url) {
        if (request != null) {
            request.cancel();
            request = null;
        }
        if (TextUtils.isEmpty(url)) {
            return;
        }
        request = new ImageRequest(url, new Response.Listener<Bitmap>() {
            @Override
            public void onResponse(Bitmap bitmap) {
                request = null;
                if (imageLoadedListener == null || !imageLoadedListener.onImageLoaded(bitmap)) {
                    setImageBitmap(bitmap);
                }
            }
        }, 0, 0, ScaleType.CENTER_INSIDE, Bitmap.Config.ARGB_8888, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                request = null;
                AdLog.w("KPNetworkImageView", "image load failed: " + url + ", " + error);
            }
        });
        getRequestQueue(getContext()).add(request);
    }

    private static synchronized RequestQueue getRequestQueue(Context context) {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return requestQueue;
    }

    /**
     * Hears the loaded bitmap before it is set on the view.
     */
    public interface ImageLoadedListener {

        /**
         * @return true when the listener handled the bitmap and the view must not set it
         */
        boolean onImageLoaded(Bitmap bitmap);
    }
}
