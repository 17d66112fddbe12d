/*
 * Binds each Train in the supplied list to a grid cell inflated from list_layout_train, filling in
 * the title, subtitle and icon. It reads the caller's list directly, so the caller's later changes
 * show once it calls notifyDataSetChanged.
 */
package com.pelreto.tatkalbooking.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelreto.tatkalbooking.R;
import com.pelreto.tatkalbooking.model.Train;

import java.util.List;

public class TrainAdapter extends RecyclerView.Adapter<TrainAdapter.TrainHolder> {

    private Context context;
    private List<Train> trainList;

    public TrainAdapter(Context context, List<Train> trainList) {
        this.context = context;
        // Keeps the caller's list reference, not a copy; MainActivity fills this same list after
        // construction.
        this.trainList = trainList;
    }

    @NonNull
    @Override
    public TrainHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with the parent but attachToRoot false gives the cell the parent's layout
        // params and leaves attaching to RecyclerView.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_layout_train, parent, false);
        return new TrainHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull TrainHolder holder, int position) {
        Train currentTrain = trainList.get(position);

        holder.titleTextView.setText(currentTrain.getName());
        holder.subTitleTextView.setText(currentTrain.getSubTitle());
        // getIcon holds a drawable resource id, which setImageResource resolves.
        holder.iconImage.setImageResource(currentTrain.getIcon());

    }

    @Override
    public int getItemCount() {
        // Reads the list size on each call, so the count follows the shared list.
        return trainList.size();
    }


    /**
     * Looks up the three child views once per inflated cell, and they are reused on every rebind.
     */
    public class TrainHolder extends RecyclerView.ViewHolder{
        private TextView titleTextView, subTitleTextView;
        private ImageView iconImage;

        public TrainHolder(View itemView) {
            super(itemView);
            titleTextView = itemView.findViewById(R.id.train_list_title_text_view);
            subTitleTextView = itemView.findViewById(R.id.train_list_sub_title_text_view);
            iconImage = itemView.findViewById(R.id.train_list_image_view);
        }
    }
}
