package com.norsavel.star.annotation;

import android.app.Activity;
import android.view.View;

import com.norsavel.star.annotation.annotations.ContentView;
import com.norsavel.star.annotation.annotations.EventBase;
import com.norsavel.star.annotation.annotations.InjectView;
import com.norsavel.star.annotation.annotations.ViewInject;
import com.norsavel.star.annotation.listener.ListenerInvocationHandler;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * 注解注入：布局(@ContentView)、控件(@ViewInject/@InjectView)、事件(带 @EventBase 的注解，如 @OnClick)
 */
public class InjectManager {

    public static void inject(Activity activity) {
        injectLayout(activity);
        injectViews(activity);
        injectEvents(activity);
    }

    //布局注入：setContentView
    private static void injectLayout(Activity activity) {
        ContentView contentView = activity.getClass().getAnnotation(ContentView.class);
        if (contentView != null) {
            activity.setContentView(contentView.value());
        }
    }

    //控件注入：findViewById 后赋给字段
    private static void injectViews(Activity activity) {
        for (Field field : activity.getClass().getDeclaredFields()) {
            int viewId;
            ViewInject viewInject = field.getAnnotation(ViewInject.class);
            InjectView injectView = field.getAnnotation(InjectView.class);
            if (viewInject != null) {
                viewId = viewInject.value();
            } else if (injectView != null) {
                viewId = injectView.value();
            } else {
                continue;
            }
            try {
                field.setAccessible(true);
                field.set(activity, activity.findViewById(viewId));
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        }
    }

    //事件注入：代理监听接口，回调转到被注解的方法
    private static void injectEvents(Activity activity) {
        for (Method method : activity.getClass().getDeclaredMethods()) {
            for (Annotation annotation : method.getAnnotations()) {
                EventBase eventBase = annotation.annotationType().getAnnotation(EventBase.class);
                if (eventBase == null) {
                    continue;
                }
                try {
                    int[] viewIds = (int[]) annotation.annotationType().getDeclaredMethod("value").invoke(annotation);
                    ListenerInvocationHandler handler = new ListenerInvocationHandler(activity);
                    handler.addMethod(eventBase.callBackListener(), method);
                    method.setAccessible(true);
                    Object listener = Proxy.newProxyInstance(eventBase.listenerType().getClassLoader(),
                            new Class[]{eventBase.listenerType()}, handler);
                    for (int viewId : viewIds) {
                        View view = activity.findViewById(viewId);
                        Method setter = view.getClass().getMethod(eventBase.listenerSetter(), eventBase.listenerType());
                        setter.invoke(view, listener);
                    }
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        }
    }
}
