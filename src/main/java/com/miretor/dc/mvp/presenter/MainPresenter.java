/*
 * A presenter over the base view type, adding no members of its own.
 */
package com.miretor.dc.mvp.presenter;

import com.landetro.fast.library.mvp.BasePresenter;
import com.landetro.fast.library.mvp.IBaseView;

public class MainPresenter extends BasePresenter<IBaseView> {
}
