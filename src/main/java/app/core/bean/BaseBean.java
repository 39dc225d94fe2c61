package app.core.bean;

/**
 * Base of the app's plain data beans.
 */
public class BaseBean {
}
