package com.landetro.fast.library.inter;

/**
 * Two string values read as a pair; their meaning is left to implementers.
 */
public interface SimpleText {
    /**
     * 获取第一个值
     *
     * @return 第一个值
     */
    String getDataOne();

    /**
     * 获取第二个值
     *
     * @return 第二个值
     */
    String getDataTwo();
}
