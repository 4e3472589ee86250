/*
 * Dynamic-proxy handler that forwards listener callbacks by method name to methods registered on a
 * held target object. Calls return null when the target is null or no method is registered for
 * that name.
 */
package com.norsavel.star.annotation.listener;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.HashMap;

public class ListenerInvocationHandler implements InvocationHandler {

    //代理中保持真实对象
    private Object target;
    //保存真实对象的方法hashmap
    private HashMap<String,Method> methodHashMap = new HashMap<>();

    public ListenerInvocationHandler(Object target) {
        this.target = target;
    }

    //执行反射
    @Override public Object invoke(Object proxy, Method method, Object[] args) throws
            Throwable {

        if(target != null){
            String methodName = method.getName();
            //先判断
            Method targetMethod = methodHashMap.get(methodName);

            if(targetMethod != null){
              // Arguments pass through unchanged, so the registered method needs the callback's
              // parameter list.
              return   targetMethod.invoke(target,args);
            }
        }
        return null;
    }
    //添加方法到hashmap
    public void addMethod(String methodName,Method method){
        // Keyed by name only: registering a second method under the same name replaces the first.
        methodHashMap.put(methodName,method);
    }

}
