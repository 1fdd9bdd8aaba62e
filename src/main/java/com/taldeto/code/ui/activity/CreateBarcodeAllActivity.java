/*
 * Shows a menu of barcode formats and opens the barcode creator for whichever one the user taps.
 * onCreate wires the toolbar back arrow to finish the screen, sets the title, and then has
 * handleButtonsClicked attach one listener to each format button. Each listener forwards to a
 * static helper that calls CreateBarcodeActivity.Companion.start with this activity and a fixed
 * ZXing BarcodeFormat. All view lookups go through _$_findCachedViewById, which fills
 * _$_findViewCache on first use.
 */
package com.taldeto.code.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.taldeto.code.R;
import com.taldeto.code.base.BaseActivity;
import com.taldeto.code.ui.view.IconButtonWithDelimiter;
import com.google.zxing.BarcodeFormat;

import kotlin.jvm.internal.DefaultConstructorMarker;

import java.util.LinkedHashMap;
import java.util.Map;

public final class CreateBarcodeAllActivity extends BaseActivity {
    /**
     * Single shared instance that holds the launch helper, so callers write
     * CreateBarcodeAllActivity.Companion.start(context).
     */
    public static final Companion Companion = new Companion(null);

    public static final class Companion {

        private Companion() {
        }

        /**
         * Only delegates to the private constructor and ignores its argument, which is why null is
         * passed when the instance is created above.
         */
        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        /**
         * Builds an explicit Intent with no extras, so this screen always opens in the same state.
         */
        public final void start(Context context) {
            context.startActivity(new Intent(context, CreateBarcodeAllActivity.class));
        }
    }
    /**
     * Maps a view id to the View already found for it, so repeated lookups skip findViewById; it
     * holds views only until _$_clearFindViewByIdCache empties it.
     */
    public Map<Integer, View> _$_findViewCache = new LinkedHashMap();

    /**
     * Attaches listeners to all twelve format buttons, from data_matrix through upc_e. The buttons
     * must already be in the layout: a missing id makes the lookup return null, and the chained
     * setOnClickListener then throws NullPointerException.
     */
    private final void handleButtonsClicked() {
        // The anonymous listeners capture this local and hand it to the static helpers, which use
        // it as the Context to launch from.
        final CreateBarcodeAllActivity obj = this;
        ((IconButtonWithDelimiter) _$_findCachedViewById(R.id.button_data_matrix)).setOnClickListener(
            new View.OnClickListener() {

                public final void onClick(View view) {
                    CreateBarcodeAllActivity.handleButtonsClicked$lambda_1(obj, view);
                }
            });
        ((IconButtonWithDelimiter) _$_findCachedViewById(R.id.button_aztec)).setOnClickListener(
            new View.OnClickListener() {

                public final void onClick(View view) {
                    CreateBarcodeAllActivity.handleButtonsClicked$lambda_2(obj, view);
                }
            });
        ((IconButtonWithDelimiter) _$_findCachedViewById(R.id.button_pdf_417)).setOnClickListener(
            new View.OnClickListener() {

                public final void onClick(View view) {
                    CreateBarcodeAllActivity.handleButtonsClicked$lambda_3(obj, view);
                }
            });
        ((IconButtonWithDelimiter) _$_findCachedViewById(R.id.button_codabar)).setOnClickListener(
            new View.OnClickListener() {

                public final void onClick(View view) {
                    CreateBarcodeAllActivity.handleButtonsClicked$lambda_4(obj, view);
                }
            });
        ((IconButtonWithDelimiter) _$_findCachedViewById(R.id.button_code_39)).setOnClickListener(
            new View.OnClickListener() {

                public final void onClick(View view) {
                    CreateBarcodeAllActivity.handleButtonsClicked$lambda_5(obj, view);
                }
            });
        ((IconButtonWithDelimiter) _$_findCachedViewById(R.id.button_code_93)).setOnClickListener(
            new View.OnClickListener() {

                public final void onClick(View view) {
                    CreateBarcodeAllActivity.handleButtonsClicked$lambda_6(obj, view);
                }
            });
        ((IconButtonWithDelimiter) _$_findCachedViewById(R.id.button_code_128)).setOnClickListener(
            new View.OnClickListener() {

                public final void onClick(View view) {
                    CreateBarcodeAllActivity.handleButtonsClicked$lambda_7(obj, view);
                }
            });
        ((IconButtonWithDelimiter) _$_findCachedViewById(R.id.button_ean_8)).setOnClickListener(
            new View.OnClickListener() {

                public final void onClick(View view) {
                    CreateBarcodeAllActivity.handleButtonsClicked$lambda_8(obj, view);
                }
            });
        ((IconButtonWithDelimiter) _$_findCachedViewById(R.id.button_ean_13)).setOnClickListener(
            new View.OnClickListener() {

                public final void onClick(View view) {
                    CreateBarcodeAllActivity.handleButtonsClicked$lambda_9(obj, view);
                }
            });
        ((IconButtonWithDelimiter) _$_findCachedViewById(R.id.button_itf_14)).setOnClickListener(
            new View.OnClickListener() {

                public final void onClick(View view) {
                    CreateBarcodeAllActivity.handleButtonsClicked$lambda_10(obj, view);
                }
            });
        ((IconButtonWithDelimiter) _$_findCachedViewById(R.id.button_upc_a)).setOnClickListener(
            new View.OnClickListener() {

                public final void onClick(View view) {
                    CreateBarcodeAllActivity.handleButtonsClicked$lambda_11(obj, view);
                }
            });
        ((IconButtonWithDelimiter) _$_findCachedViewById(R.id.button_upc_e)).setOnClickListener(
            new View.OnClickListener() {

                public final void onClick(View view) {
                    CreateBarcodeAllActivity.handleButtonsClicked$lambda_12(obj, view);
                }
            });
    }

    /**
     * Each helper ignores the clicked view and differs from the others only in the BarcodeFormat
     * it passes, so the button-to-format mapping lives entirely in these bodies.
     */
    private static final void handleButtonsClicked$lambda_1(CreateBarcodeAllActivity createBarcodeAllActivity, View view) {
        CreateBarcodeActivity.Companion.start(createBarcodeAllActivity, BarcodeFormat.DATA_MATRIX);
    }

    private static final void handleButtonsClicked$lambda_2(CreateBarcodeAllActivity createBarcodeAllActivity, View view) {
        CreateBarcodeActivity.Companion.start(createBarcodeAllActivity, BarcodeFormat.AZTEC);
    }

    private static final void handleButtonsClicked$lambda_3(CreateBarcodeAllActivity createBarcodeAllActivity, View view) {
        CreateBarcodeActivity.Companion.start(createBarcodeAllActivity, BarcodeFormat.PDF_417);
    }

    private static final void handleButtonsClicked$lambda_4(CreateBarcodeAllActivity createBarcodeAllActivity, View view) {
        CreateBarcodeActivity.Companion.start(createBarcodeAllActivity, BarcodeFormat.CODABAR);
    }

    private static final void handleButtonsClicked$lambda_5(CreateBarcodeAllActivity createBarcodeAllActivity, View view) {
        CreateBarcodeActivity.Companion.start(createBarcodeAllActivity, BarcodeFormat.CODE_39);
    }

    private static final void handleButtonsClicked$lambda_6(CreateBarcodeAllActivity createBarcodeAllActivity, View view) {
        CreateBarcodeActivity.Companion.start(createBarcodeAllActivity, BarcodeFormat.CODE_93);
    }

    private static final void handleButtonsClicked$lambda_7(CreateBarcodeAllActivity createBarcodeAllActivity, View view) {
        CreateBarcodeActivity.Companion.start(createBarcodeAllActivity, BarcodeFormat.CODE_128);
    }

    private static final void handleButtonsClicked$lambda_8(CreateBarcodeAllActivity createBarcodeAllActivity, View view) {
        CreateBarcodeActivity.Companion.start(createBarcodeAllActivity, BarcodeFormat.EAN_8);
    }

    private static final void handleButtonsClicked$lambda_9(CreateBarcodeAllActivity createBarcodeAllActivity, View view) {
        CreateBarcodeActivity.Companion.start(createBarcodeAllActivity, BarcodeFormat.EAN_13);
    }

    /**
     * The itf_14 button maps to BarcodeFormat.ITF, because ZXing has no format constant specific
     * to ITF-14.
     */
    private static final void handleButtonsClicked$lambda_10(CreateBarcodeAllActivity createBarcodeAllActivity, View view) {
        CreateBarcodeActivity.Companion.start(createBarcodeAllActivity, BarcodeFormat.ITF);
    }

    private static final void handleButtonsClicked$lambda_11(CreateBarcodeAllActivity createBarcodeAllActivity, View view) {
        CreateBarcodeActivity.Companion.start(createBarcodeAllActivity, BarcodeFormat.UPC_A);
    }

    private static final void handleButtonsClicked$lambda_12(CreateBarcodeAllActivity createBarcodeAllActivity, View view) {
        CreateBarcodeActivity.Companion.start(createBarcodeAllActivity, BarcodeFormat.UPC_E);
    }

    /**
     * Layout resource for this screen, taken from a different R class than the ids used for
     * lookups.
     */
    @Override
    public int layoutId() {
        return com.fjg.android.scan.R.layout.activity_create_barcode_all;
    }

    @Override
    public void onCreate(Bundle bundle) {
        // The views are looked up only after super.onCreate returns. If the toolbar or title view
        // is not present by then, the casts below are applied to null.
        super.onCreate(bundle);
        final CreateBarcodeAllActivity activity = this;
        ((Toolbar) _$_findCachedViewById(R.id.toolbar)).setNavigationOnClickListener(new View.OnClickListener() {

            public final void onClick(View view) {
                CreateBarcodeAllActivity.onCreate$lambda_0(activity, view);
            }
        });
        ((TextView) _$_findCachedViewById(R.id.tv_title)).setText((int) com.fjg.android.scan.R.string.create_barcode);
        // Button wiring comes last, after the toolbar and title are set up, and it happens once
        // per creation of the activity.
        handleButtonsClicked();
    }

    /**
     * The back arrow just closes the screen and sets no result.
     */
    private static final void onCreate$lambda_0(CreateBarcodeAllActivity createBarcodeAllActivity, View view) {
        createBarcodeAllActivity.finish();
    }

    @Override
    public void _$_clearFindViewByIdCache() {
        this._$_findViewCache.clear();
    }

    // Looks a view up once and keeps it for later calls.
    @Override
    public View _$_findCachedViewById(int i) {
        Map<Integer, View> map = this._$_findViewCache;
        View view = map.get(Integer.valueOf(i));
        // On a cache miss it falls back to findViewById. A null result is returned without being
        // stored, so a later call for the same id tries again. For example, the first call for
        // R.id.toolbar misses and stores the found view, and a second call returns the stored one
        // directly.
        if (view == null) {
            view = findViewById(i);
            if (view == null) {
                return null;
            }
            map.put(Integer.valueOf(i), view);
        }
        return view;
    }
}
