/*
 * Caches the six text views of a history row (serial, scratch time, amount, error message, balance
 * type and pin), looked up by id once when the holder is created so binding does no further
 * lookups. A field stays null when the layout has no view with its id.
 */
package com.jalrolix.brandname.holder;

import android.view.View;
import android.widget.TextView;

import com.jalrolix.smsbrandname.R;

public class HistoryViewHolder extends BaseViewHolder {
    private View rootView;
    public TextView serialText;
    public TextView scratchTimeText;
    public TextView amountText;
    public TextView errorMessageText;
    public TextView balanceTypeText;
    public TextView pinText;

    public HistoryViewHolder(View itemView) {
        super(itemView);
        rootView = itemView;
        serialText = (TextView) itemView.findViewById(R.id.txtSerial);
        scratchTimeText = (TextView) itemView.findViewById(R.id.txtScratchTime);
        amountText = (TextView) itemView.findViewById(R.id.txtAmount);
        errorMessageText = (TextView) itemView.findViewById(R.id.txtErrorMessage);
        balanceTypeText = (TextView) itemView.findViewById(R.id.txtBalanceType);
        pinText = (TextView) itemView.findViewById(R.id.txtPin);
    }
}
