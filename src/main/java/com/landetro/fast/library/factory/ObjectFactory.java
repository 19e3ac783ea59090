package com.landetro.fast.library.factory;

/**
 * 对象工厂,用于创建Presenter和Model
 */
public final class ObjectFactory {

    private ObjectFactory() {
    }

    /**
     * 通过无参构造创建新对象
     * <p>
     * Every call returns a new instance, since a presenter holds one view. A failure throws instead
     * of returning null, because the callers use the result at once.
     *
     * @param clazz 类型
     * @return 新的实例
     */
    public static <T> T create(Class<T> clazz) {
        try {
            return clazz.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("无法创建对象: " + clazz.getName(), e);
        }
    }
}
