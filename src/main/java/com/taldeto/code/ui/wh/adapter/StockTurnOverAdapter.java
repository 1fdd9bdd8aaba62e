/*
 * Binds stock turnover records to rows of the item_stock_turn_over layout. e casts the data to
 * DepotTurnCount and writes the number, barcode, type, depot names, quantity and operation time
 * into the TextViews the holder yields by view id. It then makes a tap on the number start
 * ShowStockDetailAction. Each field copes with a null holder, a null view or a null record by
 * skipping the view or by showing '-', an empty string or zero.
 */
package com.taldeto.code.ui.wh.adapter;

import android.app.Activity;
import android.text.TextPaint;
import android.widget.TextView;

import com.fjg.android.scan.R;
import com.taldeto.code.net.vo.DepotTurnCount;
import com.scwang.smartrefresh.layout.adapter.SmartRecyclerAdapter;
import com.scwang.smartrefresh.layout.adapter.SmartViewHolder;

import app.wh.adapter.ShowStockDetailAction;
import app.ads.helper.ViewExtKt;
import app.text.util.TextHelper;

/**
 * The Activity given to the constructor is kept in a public field and read back through
 * getActivity.
 */
public final class StockTurnOverAdapter extends SmartRecyclerAdapter {
    public Activity activity;

    @Override
    public void e(SmartViewHolder holder, Object data, int position) {
        DepotTurnCount model = (DepotTurnCount) data;
        TextPaint paint = null;
        if (holder != null) {
            TextView tv_no = (TextView)holder.c(R.id.tv_no);
            // Only the paint of the tv_no view is changed, and the flag stays on that view's paint
            // for every later bind.
            paint = tv_no != null ? tv_no.getPaint():null;
        }
        // underline the number
        if (paint != null) {
            // Flag 8 is Paint.UNDERLINE_TEXT_FLAG; setFlags replaces the whole flag set rather
            // than adding to it, so underline is the only flag left on this paint.
            paint.setFlags(8);
        }
        TextView textView;
        String text;
        if (holder != null) {
            textView = (TextView)holder.c(R.id.tv_no);
        } else {
            textView = null;
        }

        if (textView != null) {
            if (model != null) {
                text = model.getNumber();
            } else {
                text = null;
            }

            if (text == null) {
                text = "-";
            }

            textView.setText(text);
        }

        if (holder != null) {
            textView = (TextView)holder.c(R.id.tv_code);
        } else {
            textView = null;
        }

        if (textView != null) {
            String barCode;
            if (model != null) {
                barCode = model.getBarCode();
            } else {
                barCode = null;
            }

            // Unlike the other fields, a missing barcode leaves the view blank instead of showing
            // '-'.
            if (barCode == null) {
              barCode = "";
            }

            textView.setText(barCode);
        }

        if (holder != null) {
            textView = (TextView)holder.c(R.id.tv_type);
        } else {
            textView = null;
        }

        if (textView != null) {
            String typeName = "";
            if (model != null) {
                text = model.getType();
                if (text != null) {
                    // The first two characters are dropped, so a type 'XYSale' shows as 'Sale'; a
                    // non-null type must therefore be at least two characters long.
                    text = text.substring(2);
                }

                if (text != null) {
                    typeName = text;
                }
            }

            textView.setText(typeName);
        }

        if (holder != null) {
            textView = (TextView)holder.c(R.id.tv_name);
        } else {
            textView = null;
        }

        if (textView != null) {
            String nameText;
            if (model != null) {
                nameText = model.getInDepotName();
            } else {
                nameText = null;
            }

            // With an empty or missing inDepotName the row shows depotName alone, or '-' when that
            // is missing too. Otherwise both are joined, so depotName 'A' and inDepotName 'B' give
            // 'A -> B'.
            if (nameText == null || nameText.length() == 0) {
                if (model != null) {
                    nameText = model.getDepotName();
                } else {
                    nameText = null;
                }

                if (nameText == null) {
                    nameText = "-";
                }
            } else {
                nameText = String.valueOf(model != null ? model.getDepotName() : null) + " -> " + (model != null ? model.getInDepotName() : null);
            }

            textView.setText(nameText);
        }

        String inDepotName;
        if (model != null) {
            inDepotName = model.getInDepotName();
        } else {
            inDepotName = null;
        }
        // The same non-empty inDepotName test that chose the name format above now chooses the
        // quantity format.
        boolean hasInDepot = inDepotName != null && inDepotName.length() != 0;

        if (hasInDepot) {
            if (holder != null) {
                textView = (TextView)holder.c(R.id.tv_basicNumber);
            } else {
                textView = null;
            }

            Double basicNumber;
            if (textView != null) {
                // The quantity is appended as its absolute value after what
                // TextHelper.newBuilderOf returns for '-+\n'. A basicNumber of -5.0 is written as
                // 5.0, and a null one as 0.0.
                StringBuilder builder = TextHelper.newBuilderOf("-+\n");
                if (model != null) {
                    Double number = model.getBasicNumber();
                    if (number != null) {
                        basicNumber = number;
                    }
                    else {
                        basicNumber = 0.0;
                    }
                }
                else {
                    basicNumber = 0.0;
                }

                builder.append(Math.abs(basicNumber));
                textView.setText(builder.toString());
            }
        }
        else {
            if (holder != null) {
                textView = (TextView)holder.c(R.id.tv_basicNumber);
            }
            else {
                textView = null;
            }

            if (textView != null) {
                Number basicNumber;
                if (model != null) {
                    basicNumber = model.getBasicNumber();
                }
                else {
                    basicNumber = null;
                }

                // Without an inDepotName the signed value prints as it is, so -5.0 stays -5.0. A
                // null becomes the Integer 0 and prints as '0', not '0.0'.
                if (basicNumber == null) {
                    basicNumber = 0;
                }
                textView.setText(String.valueOf(basicNumber));
            }
        }

        if (holder != null) {
            textView = (TextView)holder.c(R.id.tv_operTime);
        } else {
            textView = null;
        }

        if (textView != null) {
            String operTime;
            if (model != null) {
                operTime = model.getOperTime();
            } else {
                operTime = null;
            }

            if (operTime == null) {
                operTime = "-";
            }

            textView.setText(operTime);
        }

        if (holder != null) {
            TextView noView = (TextView)holder.c(R.id.tv_no);
            if (noView != null) {
                // A tap on the number hands this row's record, which may be null, and this adapter
                // to ShowStockDetailAction.
                ViewExtKt.setClickListener(noView, new ShowStockDetailAction(model, this));
            }
        }

    }

    /**
     * Passes the item_stock_turn_over layout id to SmartRecyclerAdapter; the Activity is only
     * stored.
     */
    public StockTurnOverAdapter(Activity act) {
        super(R.layout.item_stock_turn_over);
        this.activity = act;
    }

    public final Activity getActivity() {
        return this.activity;
    }

}
