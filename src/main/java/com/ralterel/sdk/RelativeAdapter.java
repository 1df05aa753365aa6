/*
 * Lists related adverts, each row showing a title and an image sized to 200 px. Tapping a row
 * opens ActivitySingleAdvertise with the item's id under the same "postId" key that AdvertAdapter
 * uses.
 */
package com.ralterel.sdk;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.irestooran.app.android.R;
import com.tik4.app.charsoogh.activity.ActivitySingleAdvertise;
import com.tik4.app.charsoogh.utils.AppSettings;

import java.util.List;

public class RelativeAdapter extends RecyclerView.Adapter<RelativeAdapter.RelativeItemHolder> {
    Context context;
    List<RelativeItem> items;

    public RelativeAdapter(Context context, List<RelativeItem> items){
        this.context=context;
        this.items=items;
    }


    @Override
    public RelativeItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RelativeItemHolder(LayoutInflater.from(context).inflate(R.layout.relative_item, parent, false));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RelativeItemHolder holder, int position) {
        final RelativeItem item=items.get(position);

        holder.titleText.setText(item.title);
        // An empty image string loads the default image instead; override(200) requests 200x200 in
        // both cases.
        if (item.image.length()>0){
            RequestBuilder<Drawable> loader = Glide.with(context).load(item.image);
            loader.apply(new RequestOptions().override(200));
            loader.into(holder.imageView);
        }else {
            RequestBuilder<Drawable> loader = Glide.with(context).load(new AppSettings(context).getDefaultImage());
            loader.apply(new RequestOptions().override(200));
            loader.into(holder.imageView);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent singleAdvertise = new Intent(context, ActivitySingleAdvertise.class);
                singleAdvertise.putExtra("postId", item.id);
                context.startActivity(singleAdvertise);
            }
        });
    }

    public class RelativeItemHolder extends RecyclerView.ViewHolder{

        TextView titleText;
        ImageView imageView;

        public RelativeItemHolder(View itemView) {
            super(itemView);

            titleText=itemView.findViewById(R.id.title_tv);
            imageView=itemView.findViewById(R.id.image_iv);
        }
    }
}
