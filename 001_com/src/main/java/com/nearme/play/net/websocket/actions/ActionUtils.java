/*
 * Gives one safeInvoke overload for each Action arity, from one to six, and each forwards its
 * arguments to invoke only when the action is non-null. A null action is a silent no-op, so
 * callers can pass optional callbacks without checking them first. The arguments are passed
 * through unchecked, and any exception thrown by invoke reaches the caller.
 */
package com.nearme.play.net.websocket.actions;

/**
 * Null-safe invocation of actions
 */

public final class ActionUtils {
    /**
     * The overload is chosen by argument count, matching Action to Action6.
     */
    public static <T> void safeInvoke(Action<T> action, T t){
        if(action != null){
            action.invoke(t);
        }
    }

    public static <T1,T2> void safeInvoke(Action2<T1,T2> action, T1 t1, T2 t2){
        if(action != null){
            action.invoke(t1, t2);
        }
    }

    public static <T1,T2,T3> void safeInvoke(Action3<T1,T2,T3> action, T1 t1, T2 t2, T3 t3){
        if(action != null){
            action.invoke(t1, t2, t3);
        }
    }

    public static <T1,T2,T3,T4> void safeInvoke(Action4<T1,T2,T3,T4> action, T1 t1, T2 t2, T3 t3, T4 t4){
        if(action != null){
            action.invoke(t1, t2, t3, t4);
        }
    }

    public static <T1,T2,T3,T4,T5> void safeInvoke(Action5<T1,T2,T3,T4,T5> action, T1 t1, T2 t2, T3 t3, T4 t4, T5 t5){
        if(action != null){
            action.invoke(t1, t2, t3, t4, t5);
        }
    }

    public static <T1,T2,T3,T4,T5,T6> void safeInvoke(Action6<T1,T2,T3,T4,T5,T6> action, T1 t1, T2 t2, T3 t3, T4 t4, T5 t5, T6 t6){
        if(action != null){
            action.invoke(t1, t2, t3, t4, t5, t6);
        }
    }
}
