/*
 * Base for fragments whose subclasses supply a layout id: the view is inflated from that id, one
 * reusable loading dialog is shown and hidden through the BaseView methods, and views looked up by
 * id are cached in a map until the view is destroyed. A private helper binds a debounced click
 * action to a button in the fragment's view.
 */
package com.taldeto.code.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.afollestad.materialdialogs.MaterialDialog;

import app.ads.helper.ViewExtKt;
import core.app.base.mvp.BaseView;
import app.ui.textlink.LoadingDialog;

import kotlin.Unit;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * Fragment基类
 */
public abstract class BaseFragment extends Fragment implements BaseView {

    @org.jetbrains.annotations.Nullable
    private MaterialDialog permissionDialog;

    @Override
    public void onCreate(@org.jetbrains.annotations.Nullable android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Logs the concrete subclass name each time a fragment is created.
        timber.log.Timber.d(this.getClass().getSimpleName());
    }

    @org.jetbrains.annotations.Nullable
    @Override
    public View onCreateView(@org.jetbrains.annotations.NotNull LayoutInflater inflater, @org.jetbrains.annotations.Nullable ViewGroup container, @org.jetbrains.annotations.Nullable Bundle savedInstanceState) {
        // Inflating with a null root means the layout parameters on the layout's own root are not
        // applied against the container.
        return inflater.inflate(this.getLayoutId(), null);
    }

    /**
     * 获取布局
     */
    public abstract int getLayoutId();

    /**
     * 按钮防抖点击
     */
    private void onClickDebounced( int buttonId,  final Function0<Unit> block) {

        // Does nothing if the view is not created yet or holds no button with that id; the block
        // runs through ViewExtKt.clickWithDebounce.
        View baseView = getView();
        if (baseView != null) {
            Button button;
            button = baseView.findViewById(buttonId);
            if (button != null) {
                ViewExtKt.clickWithDebounce(button, new Function1<Button, Unit>() {
                    @Override
                    public Unit invoke(final Button it) {
                        block.invoke();
                        return Unit.INSTANCE;
                    }
                });
            }
        }

    }

    /**
     * Created lazily on the first showLoading and reused afterwards.
     */
    private LoadingDialog mLoadingDialog;

    /**
     * 加载菊花提示
     */
    @Override
    public void showLoading(@org.jetbrains.annotations.Nullable String showText) {
        try {
            // Skipped while the fragment is not attached, since the dialog needs the host
            // activity; any exception, including one from a null activity, is only printed.
            if (isAdded()) {
                if ( mLoadingDialog == null) {
                    FragmentActivity activity = getActivity();
                    Objects.requireNonNull(activity);
                    mLoadingDialog = new LoadingDialog(activity);
                }
                // A dialog that is already showing is dismissed and shown again, so repeated calls
                // keep a single dialog.
                if ( mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                mLoadingDialog.show();

                // Null or whitespace-only text clears the message, so text from an earlier call is
                // not kept.
                if (showText == null || isBlank(showText)) {
                    mLoadingDialog.setMessage("");
                } else {
                    //加载内容
                    mLoadingDialog.setMessage(showText);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    // 全部为空白字符时视为空
    private static boolean isBlank(String text) {
        // Returns true for an empty string and for text such as three spaces; the first character
        // that is not whitespace ends the loop with false.
        for (int i = 0; i < text.length(); i++) {
            if (!Character.isWhitespace(text.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * 隐藏菊花
     */
    @Override
    public void hideLoading() {
        if (mLoadingDialog != null) {
            try {
                if (mLoadingDialog != null&&  mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
            } catch (Exception e) {
                // After a failed dismiss the reference is dropped, so the next showLoading builds
                // a fresh dialog.
                mLoadingDialog = null;
                e.printStackTrace();
            }
        }
    }

    public Map<Integer, View> _$_findViewCache = new LinkedHashMap<Integer, View>();


    public void _$_clearFindViewByIdCache() {
         _$_findViewCache.clear();

    }

    /**
     * Returns the cached view, or finds it in the current view and caches it; ids that are not
     * found are not cached and give null, as does a fragment with no view.
     */
    public View _$_findCachedViewById(int viewId) {

        View cacheView = _$_findViewCache.get(viewId);
        View result;
        if (cacheView == null) {
            result = getView();
            if (result != null) {
                View found = result.findViewById(viewId);
                if (found != null) {
                    _$_findViewCache.put(viewId, found);
                    result = found;
                } else {
                    result = null;
                }
            }
        } else {
            result = cacheView;
        }

        return result;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing here keeps views from a destroyed hierarchy from being returned after the view
        // is recreated.
        _$_clearFindViewByIdCache();
    }

}
