package com.jalrolix.brandname.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalrolix.brandname.holder.BaseViewHolder;
import com.jalrolix.brandname.holder.HistoryViewHolder;
import com.jalrolix.brandname.holder.LoadingViewHolder;
import com.jalrolix.brandname.model.ScratchCardHistoryModel;
import com.jalrolix.smsbrandname.R;

import java.util.ArrayList;

/**
 * Rows of the scratch card history table. A null entry is the loading row.
 */
public class HistoryAdapter extends EndlessAdapter<BaseViewHolder> {

    private ArrayList<ScratchCardHistoryModel> histories;
    private Context context;

    public HistoryAdapter(ArrayList<ScratchCardHistoryModel> histories, Context context, RecyclerView recyclerView) {
        super(recyclerView);
        this.histories = histories;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return histories.size();
    }

    @Override
    public int getItemViewType(int position) {
        return histories.get(position) == null ? 1 : 0;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            return new LoadingViewHolder(LayoutInflater.from(context).inflate(R.layout.loading_holder, parent, false));
        }
        View view = LayoutInflater.from(context).inflate(R.layout.item_history, parent, false);
        return new HistoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder baseHolder, int position) {
        if (baseHolder instanceof HistoryViewHolder) {
            ScratchCardHistoryModel history = histories.get(position);
            HistoryViewHolder holder = (HistoryViewHolder) baseHolder;
            holder.serialText.setText(history.getSerial());
            holder.scratchTimeText.setText(history.getScratchTime());
            holder.amountText.setText(history.getAmount());
            holder.errorMessageText.setText(history.getErrorMessage());
            holder.balanceTypeText.setText(String.valueOf(history.getBalanceType()));
            holder.pinText.setText(history.getPin());
        }
    }
}
