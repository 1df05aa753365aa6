/*
 * Shows stories as circles with a ring coloured by viewed state: the theme colour for unviewed
 * stories and grey for viewed ones. A tap records the story's id in the viewed-stories JSON kept
 * in AppSettings, marks the item, re-sorts the list unviewed-first and redraws it, then opens
 * ShowStory. AdvertAdapter reads the same viewed record when it builds the StoryItems. The list it
 * passes in is the same object sorted here, so both adapters see the new order.
 */
package com.ralterel.sdk;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.irestooran.app.android.R;
import com.tik4.app.charsoogh.activity.ShowStory;
import com.tik4.app.charsoogh.utils.AppSettings;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONObject;

public class StoryAdapter extends RecyclerView.Adapter<StoryAdapter.StoryViewHolder> {

    public Context context;
    public List<StoryItem> stories;

    public StoryAdapter(Context context, List<StoryItem> stories){
        this.context=context;
        this.stories=stories;
    }

    @Override
    public int getItemCount() {
        return stories.size();
    }

    @Override
    public StoryViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        // Inflating with a null root ignores the layout's root params.
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.story_layout, null);
        return new StoryViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(final StoryViewHolder holder, int position) {
        final AppSettings appSettings=new AppSettings(context);
        final StoryItem item=stories.get(position);

        holder.storyTitle.setText(item.title);
        // An empty image string loads the default image; both branches show a light grey colour
        // while loading and on error.
        if (!item.image.equalsIgnoreCase("")){
            RequestBuilder<Drawable> loader = Glide.with(context).load(item.image);
            loader.apply(new RequestOptions().placeholder(new ColorDrawable(Color.parseColor("#eeeeee"))).error(new ColorDrawable(Color.parseColor("#eeeeee"))));
            loader.into(holder.storyImage);
        }else {
            RequestBuilder<Drawable> loader = Glide.with(context).load(appSettings.getDefaultImage());
            loader.apply(new RequestOptions().placeholder(new ColorDrawable(Color.parseColor("#eeeeee"))).error(new ColorDrawable(Color.parseColor("#eeeeee"))));
            loader.into(holder.storyImage);
        }

        // viewed stories get a grey ring
        if (!item.viewed){
            // The stored theme colour has no leading "#", so it is added before parsing.
            holder.storyRing.setImageDrawable(new ColorDrawable(Color.parseColor("#" + appSettings.getThemeColor())));
        }else {
            holder.storyRing.setImageDrawable(new ColorDrawable(Color.GRAY));
        }

        // The listener keeps the position from bind time; the full redraw after each tap rebinds
        // every row with its new position.
        holder.itemView.setOnClickListener(new StoryClickListener(item, holder, appSettings, position));
    }

    public class StoryViewHolder extends RecyclerView.ViewHolder{

        CircleImageView storyImage, storyRing;
        TextView storyTitle;

        public StoryViewHolder(View itemView) {
            super(itemView);

            storyImage=itemView.findViewById(R.id.storyImage);
            storyRing=itemView.findViewById(R.id.storyRing);
            storyTitle=itemView.findViewById(R.id.storyTitle);
        }
    }

    class StoryClickListener implements View.OnClickListener{

        StoryItem item;
        StoryViewHolder holder;
        AppSettings appSettings;
        int position;

        public StoryClickListener(StoryItem item, StoryViewHolder holder, AppSettings appSettings, int position){
            this.item=item;
            this.holder=holder;
            this.appSettings=appSettings;
            this.position=position;
        }

        @Override
        public void onClick(View v) {


            try {
                JSONObject whichViewed = new JSONObject(appSettings.getViewedStories());
                // The id is stored with an empty-string value, which AdvertAdapter's isNull check
                // treats as viewed.
                whichViewed.put(item.id, "");
                appSettings.setViewedStories(whichViewed.toString());

                item.viewed = true;
                // If the stored record cannot be parsed, the catch skips marking and re-sorting,
                // but the story still opens below.
                stories.set(position, item);
                // Sorting is in place, so the same list object is reordered for every holder of
                // it.
                stories=sortStories(stories);
                notifyDataSetChanged();

            }catch (Exception e){}

            Intent intent = new Intent(context, ShowStory.class);
            intent.putExtra("image",  item.image);
            intent.putExtra("title",  item.title);
            context.startActivity(intent);
        }
    }

    // unviewed stories first
    public List<StoryItem> sortStories(List<StoryItem> list){
        // Collections.sort is stable, so stories keep their relative order within the unviewed and
        // viewed groups.
        Collections.sort(list, new Comparator<StoryItem>() {
            @Override
            public int compare(StoryItem o1, StoryItem o2) {
                return (o1.viewed?1:0)-(o2.viewed?1:0);
            }
        });

        return list;
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position gives every row its own view type, so a holder is only reused for
        // the same position.
        return position;
    }

}
