/*
 * Shows report reasons in a dialog's list. Tapping one closes the dialog and passes that reason's
 * text to sendReport on the context, which must be an ActivitySingleAdvertise for the cast to
 * succeed.
 */
package com.ralterel.sdk;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.irestooran.app.android.R;
import com.tik4.app.charsoogh.activity.ActivitySingleAdvertise;

import java.util.List;

public class ReportAdapter extends RecyclerView.Adapter<ReportAdapter.ReportItemHolder> {
    Context context;
    List<String> reasons;
    Dialog dialog;

    /**
     * The dialog comes first, then the context that receives the chosen reason.
     */
    public ReportAdapter(Dialog dialog, Context context, List<String> reasons){
        this.context=context;
        this.dialog=dialog;
        this.reasons=reasons;
    }


    @Override
    public ReportItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ReportItemHolder(LayoutInflater.from(context).inflate(R.layout.single_report_item, parent, false));
    }

    @Override
    public int getItemCount() {
        return reasons.size();
    }

    @Override
    public void onBindViewHolder(ReportItemHolder holder, final int position) {
        holder.titleText.setText(reasons.get(position));

         holder.itemView.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 // The dialog is dismissed before the report is sent, so it closes even if sending
                 // fails.
                 dialog.dismiss();

                 ((ActivitySingleAdvertise)context).sendReport(reasons.get(position));
             }
         });
    }

    public class ReportItemHolder extends RecyclerView.ViewHolder{

        TextView titleText;

        public ReportItemHolder(View itemView) {
            super(itemView);

            titleText=itemView.findViewById(R.id.title_tv);
        }
    }
}
