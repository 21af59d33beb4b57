/*
 * Static reflection helpers that read or write a field, or call a method, by name, using
 * setAccessible to reach non-public members. Field helpers search the runtime class and then each
 * superclass. Instance method helpers look only at the runtime class, except invokePublicMethod,
 * which also sees inherited public methods. Every helper except invokeStaticMethodOrThrow catches
 * exceptions, so a null result can mean failure as well as a real null or void result.
 */
package com.ralsatec.analyze;

import android.text.TextUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * @Title: ReflectUtils2
 * @Package com.ralsatec.analyze
 */
public class ReflectUtils2 {

    /**
     * Returns the first matching field found from the runtime class upward, so a subclass field
     * hides a same-named superclass one. A missing field gives null, just like a field that holds
     * null, and primitive values come back boxed.
     */
    public static Object getField(Object bean, String fieldName) {
        if (bean == null || TextUtils.isEmpty(fieldName)) {
            return null;
        }
        for (Class<?> clazz = bean.getClass(); clazz != Object.class; clazz = clazz
                .getSuperclass()) {
            try {
                Field field = clazz.getDeclaredField(fieldName);
                field.setAccessible(true);
                return field.get(bean);
            } catch (Exception e) {
                // 这里甚么都不要做！异常不能抛出去，否则就不会执行clazz =
                // clazz.getSuperclass(),最后就不会进入到父类中了

            }
        }
        return null;
    }

    /**
     * A failed set is also caught, such as a value of the wrong type or null for a primitive
     * field, so the search goes on to a same-named field in a superclass. When no field matches,
     * nothing happens.
     */
    public static void setField(Object bean, String fieldName, Object value) {
        if (bean == null || TextUtils.isEmpty(fieldName)) {
            return;
        }
        for (Class<?> clazz = bean.getClass(); clazz != Object.class; clazz = clazz
                .getSuperclass()) {
            try {
                Field field = clazz.getDeclaredField(fieldName);
                field.setAccessible(true);
                field.set(bean, value);
                return;
            } catch (Exception e) {
                // 继续到父类中查找
            }
        }
    }

    /**
     * Finds a method declared on the runtime class itself, private ones included, by the exact
     * runtime classes of args. So a parameter declared as int, an interface or a supertype does
     * not match, and null args picks the no-argument method.
     */
    public static Object invokeMethod(Object bean, String methodName, Object[] args) {
        if (bean == null || TextUtils.isEmpty(methodName)) {
            return null;
        }
        Class<?> clazz = bean.getClass();
        try {
            Method method;
            if (args != null) {
                Class<?>[] argsTypes = new Class<?>[args.length];
                for (int i = 0; i < args.length; ++i) {
                    // A null element throws here, is caught below, and the call returns null.
                    argsTypes[i] = args[i].getClass();
                }
                method = clazz.getDeclaredMethod(methodName, argsTypes);
            } else {
                method = clazz.getDeclaredMethod(methodName);
            }
            method.setAccessible(true);
            return method.invoke(bean, args);
        } catch (NoSuchMethodException ex) {
            ex.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Caller-given types allow primitive, interface or supertype parameters. args must match them
     * in count and order, or invoke fails and null is returned.
     */
    public static Object invokeMethodWithTypes(Object bean, String methodName, Object[] args, Class<?>[] argsTypes) {
        if (bean == null || TextUtils.isEmpty(methodName)) {
            return null;
        }
        Class<?> clazz = bean.getClass();
        try {
            Method method = null;
            method = clazz.getDeclaredMethod(methodName, argsTypes);
            method.setAccessible(true);
            return method.invoke(bean, args);
        } catch (NoSuchMethodException ex) {
            ex.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * getMethod finds only public methods but includes inherited ones, and args are matched by
     * exact runtime class as in invokeMethod.
     */
    public static Object invokePublicMethod(Object bean, String methodName, Object[] args) {
        if (bean == null || TextUtils.isEmpty(methodName)) {
            return null;
        }
        Class<?> clazz = bean.getClass();
        try {
            Method method = null;
            if (args != null) {
                Class<?>[] argsTypes = new Class<?>[args.length];
                for (int i = 0; i < args.length; ++i) {
                    argsTypes[i] = args[i].getClass();
                }
                method = clazz.getMethod(methodName, argsTypes);
            } else {
                method = clazz.getMethod(methodName);
            }
            method.setAccessible(true);
            return method.invoke(bean, args);
        } catch (NoSuchMethodException ex) {
            ex.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    // 静态方法
    public static Object invokeStaticMethod(String className, String methodName,
                                            Object[] args, Class<?>... parameterTypes) {
        // Only a null className is rejected here; an unknown name fails in Class.forName and is
        // caught.
        if (className == null || TextUtils.isEmpty(methodName)) {
            return null;
        }
        try {
            Class<?> clazz = Class.forName(className);
            // The method must be public and static; an instance method fails at invoke because the
            // target is null.
            Method method = clazz.getMethod(methodName, parameterTypes);
            method.setAccessible(true);
            return method.invoke(null, args);
        } catch (NoSuchMethodException ex) {
            ex.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    // 静态方法
    public static Object invokeStaticMethodOrThrow(String className, String methodName,
                                                   Object[] args, Class<?>... parameterTypes) throws Exception {
        // Same lookup without guards: every error propagates, and exceptions thrown by the target
        // arrive wrapped in InvocationTargetException.
        Class<?> clazz = Class.forName(className);
        Method method = clazz.getMethod(methodName, parameterTypes);
        method.setAccessible(true);
        return method.invoke(null, args);
    }

}
