/*
 * A lazily created singleton turns toast requests into Messages carrying a Bundle and sends them
 * to a Handler created in init. The Handler's callback builds and shows the toast with the stored
 * Context. init must run before any show method, since every show method uses mHandler. The
 * Handler binds to the Looper of the thread that called init, so show methods may run on other
 * threads while the toast appears on that thread.
 */
package com.obtazo.otg.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

public class ToastUtil {
    /**
     * Message what codes tell the callback whether KEY_CONTENT is a String or a string resource
     * id, or whether KEY_LAYOUT holds a layout to inflate.
     */
    private static int WHAT_TYPE_STRING = 1;
    private static int WHAT_TYPE_RES = 2;
    private static int WHAT_TYPE_CUSTOM = 3;

    private static final String KEY_CONTENT = "key_content";
    private static final String KEY_DURATION = "key_duration";
    private static final String KEY_LAYOUT = "key_layout";
    private static final String KEY_GRAVITY = "key_gravity";

    private static volatile ToastUtil sInstance;
    private Handler mHandler;
    private Context mContext;

    /**
     * Double-checked locking: the volatile field and the second null check inside the lock keep
     * two threads from creating two instances.
     */
    public static ToastUtil getInstance(){
        if(sInstance == null){
            synchronized (ToastUtil.class) {
                if(sInstance == null){
                    sInstance = new ToastUtil();
                }
            }
        }
        return sInstance;
    }

    @SuppressLint("HandlerLeak")
    public void init(Context context){
        this.mContext = context;
        // Handler(Callback) without a Looper uses the calling thread's Looper and throws if that
        // thread has none.
        mHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                Bundle data = msg.getData();
                int duration = data.getInt(KEY_DURATION);
                // Any what other than 1 or 2 is treated as a custom-layout toast.
                if(msg.what == WHAT_TYPE_STRING){
                    Toast.makeText(mContext, data.getString(KEY_CONTENT), duration).show();
                }else if(msg.what == WHAT_TYPE_RES){
                    Toast toast = Toast.makeText(mContext,
                            mContext.getString(data.getInt(KEY_CONTENT)),duration);
                    // Gravity is applied only when the sender put KEY_GRAVITY; among the
                    // resource-id methods, only showTopLongToast does.
                    if(data.containsKey(KEY_GRAVITY)){
                        toast.setGravity(data.getInt(KEY_GRAVITY),0,0);
                    }
                    toast.show();
                }else {
                    int layoutRes = data.getInt(KEY_LAYOUT);
                    int gravity = data.getInt(KEY_GRAVITY);
                    // The layout is inflated without a parent, and the gravity offsets are zero.
                    View inflate = LayoutInflater.from(mContext).inflate(layoutRes, null);
                    Toast build = new Toast(mContext);
                        build.setView(inflate);
                        build.setGravity(gravity,0,0);
                        build.setDuration(duration);
                    build.show();
                }
                // Returning true marks the message handled, so the Handler's own handleMessage is
                // not invoked.
                return true;
            }
        });
    }

    public void showShortToast(String content){
        Message message = mHandler.obtainMessage(WHAT_TYPE_STRING);
        Bundle data = new Bundle();
        data.putString(KEY_CONTENT, content);
        data.putInt(KEY_DURATION, Toast.LENGTH_SHORT);
        message.setData(data);
        // sendMessage only queues the request; the toast is built later on the Handler's thread.
        mHandler.sendMessage(message);
    }

    public void showLongToast(String content){
        Message message = mHandler.obtainMessage(WHAT_TYPE_STRING);
        Bundle data = new Bundle();
        data.putString(KEY_CONTENT, content);
        data.putInt(KEY_DURATION, Toast.LENGTH_LONG);
        message.setData(data);
        mHandler.sendMessage(message);
    }

    public void showShortToast(int content){
        Message message = mHandler.obtainMessage(WHAT_TYPE_RES);
        Bundle data = new Bundle();
        data.putInt(KEY_CONTENT, content);
        data.putInt(KEY_DURATION, Toast.LENGTH_SHORT);
        message.setData(data);
        mHandler.sendMessage(message);
    }

    public void showLongToast(int content){
        Message message = mHandler.obtainMessage(WHAT_TYPE_RES);
        Bundle data = new Bundle();
        data.putInt(KEY_CONTENT, content);
        data.putInt(KEY_DURATION, Toast.LENGTH_LONG);
        message.setData(data);
        mHandler.sendMessage(message);
    }

    public void showTopLongToast(int content){
        Message message = mHandler.obtainMessage(WHAT_TYPE_RES);
        Bundle data = new Bundle();
        data.putInt(KEY_CONTENT, content);
        data.putInt(KEY_DURATION, Toast.LENGTH_LONG);
        // Top edge, horizontally centred, with zero offsets applied in the callback.
        data.putInt(KEY_GRAVITY, Gravity.TOP|Gravity.CENTER_HORIZONTAL);
        message.setData(data);
        mHandler.sendMessage(message);
    }

    public void showCustomShortToast(int custom, int gravity){
        Message message = mHandler.obtainMessage(WHAT_TYPE_CUSTOM);
        Bundle data = new Bundle();
        data.putInt(KEY_LAYOUT, custom);
        data.putInt(KEY_GRAVITY, gravity);
        data.putInt(KEY_DURATION, Toast.LENGTH_SHORT);
        message.setData(data);
        mHandler.sendMessage(message);
    }

    public void showCustomLongToast(int custom, int gravity){
        Message message = mHandler.obtainMessage(WHAT_TYPE_CUSTOM);
        Bundle data = new Bundle();
        data.putInt(KEY_LAYOUT, custom);
        data.putInt(KEY_GRAVITY, gravity);
        data.putInt(KEY_DURATION, Toast.LENGTH_LONG);
        message.setData(data);
        mHandler.sendMessage(message);
    }
}
