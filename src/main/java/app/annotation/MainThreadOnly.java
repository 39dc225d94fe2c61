/*
 * Marker annotation whose runInMainThread flag defaults to true.
 */
package app.annotation;

/**
 * 标注方法是否在主线程中执行
 */
public @interface MainThreadOnly {
    boolean runInMainThread() default true;
}
