/*
 * Marker view type for the order list screen; it adds no callbacks.
 */
package com.miretor.dc.ui.activity.order.inter;

import com.landetro.fast.library.mvp.IBaseView;

public interface IUserOrderView extends IBaseView {



}
