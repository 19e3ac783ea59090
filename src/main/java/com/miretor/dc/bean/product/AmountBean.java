package com.miretor.dc.bean.product;

/**
 * Element of ProductDetailsBean.amount. No field of it is read.
 */
public class AmountBean {
}
