/*
 * Fills a RecyclerView whose row 0 is a header (a horizontal story strip above an image slider)
 * and whose later rows each show one advert from a JSONArray. The story list is read from
 * AppSettings and compared with the saved copy; when it changes, the viewed-story record is
 * cleared. The stories are then sorted unviewed-first and handed to a StoryAdapter, which is also
 * registered with MainActivity. appendAdverts and replaceAdverts change the backing array and
 * redraw every row. Each advert field is bound in its own try block, so a missing key leaves only
 * that view untouched.
 */
package com.ralterel.sdk;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.irestooran.app.android.R;
import com.smarteist.autoimageslider.SliderView;
import com.tik4.app.charsoogh.activity.ActivitySingleAdvertise;
import com.tik4.app.charsoogh.activity.MainActivity;
import com.tik4.app.charsoogh.utils.AppSettings;
import com.tik4.app.charsoogh.utils.General;
import com.tik4.app.charsoogh.utils.TextViewPlus;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdvertAdapter extends RecyclerView.Adapter<AdvertAdapter.AdvertViewHolder> {

    public Context context;
    /**
     * appendAdverts puts into this same array object, so any other holder of the array passed to
     * the constructor sees the additions.
     */
    public JSONArray adverts;
    /**
     * Drives the header slider; an empty list hides the slider and shrinks its card's margins.
     */
    public List<SliderImage> sliderItems;

    public AdvertAdapter(Context context, JSONArray adverts, List<SliderImage> sliderItems) {
        this.adverts = adverts;
        this.context = context;
        this.sliderItems=sliderItems;
    }

    /**
     * The count is one more than the number of adverts; for example, 10 adverts give 11 rows, and
     * positions 1 to 10 map to array indices 0 to 9 in onBindViewHolder.
     */
    @Override
    public int getItemCount() {
        // the first row holds the stories and the slider
        return adverts.length() + 1;
    }

    /**
     * Elements are added in order after the existing ones, and the whole list is redrawn even when
     * the incoming array is empty.
     */
    public void appendAdverts(JSONArray adverts) throws JSONException {
        for (int i = 0; i < adverts.length(); i++) {
            this.adverts.put(adverts.get(i));
        }
        notifyDataSetChanged();
    }

    /**
     * getItemViewType is not overridden, so every row, header included, is inflated from the one
     * layout chosen here; that is why the holder carries both header and advert views. "small" and
     * "pro" match ignoring case, and any other value falls back to the main layout.
     */
    @Override
    public AdvertViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        String style = AppSettings.getInstance(context).getListStyle();
        if (style.equalsIgnoreCase("small")) {
            return new AdvertViewHolder(LayoutInflater.from(context).inflate(R.layout.recycler_item_small, viewGroup, false));
        }else if (style.equalsIgnoreCase("pro")) {
            return new AdvertViewHolder(LayoutInflater.from(context).inflate(R.layout.recycler_item_pro, viewGroup, false));
        }else {
            return new AdvertViewHolder(LayoutInflater.from(context).inflate(R.layout.recycler_item_main, viewGroup, false));
        }
    }

    @Override
    public void onBindViewHolder(AdvertViewHolder advertViewHolder, int position) {
        if (position==0){
            AppSettings appSettings=AppSettings.getInstance(context);
            // If the stored string cannot be parsed, or has no "stories" array, the outer catch
            // hides the story strip.
            String storiesString=appSettings.getStoriesData();

            try {
                JSONObject storiesObject=new JSONObject(storiesString);
                JSONArray stories=storiesObject.getJSONArray("stories");
                if (stories.length()>0){
                    String storiesJSON=stories.toString();
                    String currentStories=appSettings.getSavedStories();
                    JSONArray currentJSON=new JSONArray();

                    // Saved stories that are missing or can't be parsed leave currentJSON empty,
                    // so the check below treats the list as new.
                    try {
                        currentJSON=new JSONArray(currentStories);
                    }catch (Exception w){}
                    //*** checking for new stories
                    try {
                        // Because && binds tighter than ||, the list counts as new when the
                        // lengths differ or the first ids differ ignoring case. For example, saved
                        // stories 3 with first id "7" and fetched stories 3 with first id "9"
                        // replace the saved copy and reset the viewed record; the same length and
                        // first id keep both.
                        if (stories.length()!=currentJSON.length() || stories.length()>0 && currentJSON.length()>0 && !stories.getJSONObject(0).get("id").toString().equalsIgnoreCase(currentJSON.getJSONObject(0).get("id").toString())) {
                            // Saving first and then clearing the viewed record means the viewed
                            // marks never survive into a different story list.
                            appSettings.setSavedStories(storiesJSON);
                            appSettings.setViewedStories(new JSONObject().toString());
                        }
                    }catch (Exception e){}

                    List<StoryItem> items=new ArrayList<>();

                    // If the stored record cannot be parsed, it stays an empty object, so every
                    // story counts as unviewed.
                    JSONObject viewedStories=new JSONObject();
                    try {
                        viewedStories=new JSONObject(appSettings.getViewedStories());
                    }catch (Exception z){}

                    for (int i=0; i<stories.length(); i++){
                        try {
                            JSONObject story=stories.getJSONObject(i);
                            // A story is viewed when its id is a key with a non-null value;
                            // StoryAdapter stores "" as the value, which isNull reports as
                            // present.
                            boolean isViewed=!viewedStories.isNull(story.get("id").toString());

                            // A story missing its image, title or id is skipped by the catch, and
                            // the others still show.
                            items.add(new StoryItem(story.get("image").toString(), story.get("title").toString(), isViewed, story.get("id").toString()));
                        }catch (Exception s){}
                    }
                    if (items.size()>0) {
                        // Collections.sort is stable, so unviewed stories come first and each
                        // group keeps the server's order.
                        items = sortStories(items);
                        // The field is replaced on every header bind, so it always refers to the
                        // adapter currently on screen.
                        storyAdapter = new StoryAdapter(context, items);
                        advertViewHolder.storyRecycler.setVisibility(View.VISIBLE);
                        advertViewHolder.storyRecycler.setAdapter(storyAdapter);

                        //*** for updating view of story after watching
                        try {
                            if (context instanceof MainActivity) {
                                ((MainActivity) context).setStoryAdapter(storyAdapter);
                            }
                        }catch (Exception e){}
                        advertViewHolder.storyRecycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
                    }else {
                        advertViewHolder.storyRecycler.setVisibility(View.GONE);
                    }

                }else {
                    advertViewHolder.storyRecycler.setVisibility(View.GONE);
                }
            }catch (Exception e){
                advertViewHolder.storyRecycler.setVisibility(View.GONE);
            }

            // Holders are recycled between the header and advert rows, so each branch sets the
            // visibility of every section explicitly, and the header drops an advert's tap.
            advertViewHolder.itemView.setOnClickListener(null);
            // A holder reused from an advert row had these hidden, so the header turns them back
            // on.
            advertViewHolder.sliderCard.setVisibility(View.VISIBLE);
            advertViewHolder.sliderView.setVisibility(View.VISIBLE);
            advertViewHolder.cardItem.setVisibility(View.GONE);

            // The adapter is built even for an empty list but is only attached when there are
            // items.
            ImageSliderAdapter adapter = new ImageSliderAdapter(context, sliderItems);
            if (sliderItems.size()>0){
                // A 5 dp margin on every side, converted to pixels, surrounds the slider card when
                // it has images.
                int margin= (int) General.dpToPx(context, 5);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins(margin, margin, margin, margin);
                advertViewHolder.sliderCard.setLayoutParams(new LinearLayout.LayoutParams(params));

                advertViewHolder.sliderView.setVisibility(View.VISIBLE);
                advertViewHolder.sliderView.setSliderAdapter(adapter);
                advertViewHolder.sliderView.startAutoCycle();

                DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
                // The slider height is half the screen width, e.g. 1080 px wide gives 540 px tall.
                float widthPx = displayMetrics.widthPixels;
                // The slider's params are replaced with FrameLayout params of full width and
                // half-width height.
                advertViewHolder.sliderView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, (int) ( widthPx / 2f )));
            }else {
                advertViewHolder.sliderView.setVisibility(View.GONE);

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // With no slider images, the card keeps only a 1 px top margin and the slider
                // itself is gone.
                params.setMargins(0, 1, 0, 0);

                advertViewHolder.sliderCard.setLayoutParams(new LinearLayout.LayoutParams(params));
            }
        }
        else{
            // An advert row hides both header parts that a reused header holder left visible.
            advertViewHolder.storyRecycler.setVisibility(View.GONE);
            advertViewHolder.sliderCard.setVisibility(View.GONE);
            advertViewHolder.cardItem.setVisibility(View.VISIBLE);

            try {
                AppSettings appSettings=new AppSettings(context);
                JSONObject advert = adverts.getJSONObject(position - 1);
                // If the advert has no "id", the outer catch skips every field below, including
                // the click listener.
                final String advertId=advert.get("id").toString();

                //*** title
                try {
                    String title = TextFormatter.format(advert.get("title").toString());
                    advertViewHolder.titleText.setText(title);
                } catch (Exception e) {
                }
                //*** title

                //*** image
                try {
                    final String image = advert.get("image").toString();
                    // An empty image string loads the default image, resized to 400x300; otherwise
                    // the URL loads without a size override.
                    if (image.equalsIgnoreCase("")) {
                        RequestBuilder<Drawable> loader = Glide.with(context).load(new AppSettings(context).getDefaultImage());
                        loader.apply(new RequestOptions().override(400,300));
                        loader.into(advertViewHolder.imageView);

                    } else {
                        RequestBuilder<Drawable> loader = Glide.with(context).load(image);
                        loader.apply(new RequestOptions());
                        loader.into(advertViewHolder.imageView);
                    }
                } catch (Exception e) {
                }
                //*** image


                // featured
                try {
                    // Layouts without a featured card leave this null, so the badge is handled
                    // only when the view exists.
                    if (advertViewHolder.featuredCard != null) {
                        // Only the text "true", ignoring case, shows the badge; any other value
                        // hides it.
                        if (advert.get("featured").toString().equalsIgnoreCase("true")) {
                            advertViewHolder.featuredCard.setVisibility(View.VISIBLE);
                            advertViewHolder.featuredTitle.setText(appSettings.getFeaturedTitle());

                            // The stored theme colour has no leading "#", so it is added before
                            // parsing.
                            advertViewHolder.featuredCard.setCardBackgroundColor(Color.parseColor("#" + appSettings.getThemeColor()));
                        } else {
                            advertViewHolder.featuredCard.setVisibility(View.GONE);
                        }
                    }
                } catch (Exception e) {
                }
                // featured


                //*** category
                try {
                    String category = advert.get("cat").toString();
                    advertViewHolder.categoryText.setText(category);
                } catch (Exception e) {
                }
                //*** category

                //*** date
                try {
                    // The setting "normal" shows the raw "date" field; any other value shows the
                    // "human_diff" text.
                    if (appSettings.getDateFormat().equalsIgnoreCase("normal")){
                        String date = advert.get("date").toString();
                        advertViewHolder.dateText.setText(date);
                    }else {
                        String date = advert.get("human_diff").toString();
                        advertViewHolder.dateText.setText(date);
                    }
                } catch (Exception e) {
                }
                //*** date

                //*** hide date
                try {
                    // The setting is compared to "on" ignoring case; only that value hides the
                    // date row.
                    if (appSettings.getHideDate().equalsIgnoreCase("on")){
                        advertViewHolder.dateLayout.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                }
                //*** hide date

                // district
                try {
                    if (advertViewHolder.districtText != null) {
                        // Joins the names of city categories whose term_id differs from the
                        // current city id, using the separator string. For example, term_ids 5
                        // (name A) and 12 (name B) with current city 5 give "B", and term_ids 12
                        // and 20 give "B" and the second name joined.
                        JSONArray districtArray = advert.getJSONArray("city_categories");

                        String district = "";
                        for (int d1 = 0; d1 < districtArray.length(); d1++) {
                            JSONObject districtItem = districtArray.getJSONObject(d1);

                            if (!districtItem.get("term_id").toString().equalsIgnoreCase(appSettings.getCityId())) {
                                if (district.length() == 0) {
                                    district = district + districtItem.get("name").toString();
                                } else {
                                    district = district + " ، " + districtItem.get("name").toString();
                                }
                            }
                        }


                        // When every category matched the current city, or there were none, the
                        // text is empty and the view is hidden.
                        if (district.length() > 0) {

                            advertViewHolder.districtText.setVisibility(View.VISIBLE);
                            advertViewHolder.districtText.setText(district);
                        } else {
                            advertViewHolder.districtText.setVisibility(View.GONE);
                        }
                    }
                } catch (Exception e) {
                    // A missing "city_categories" array or a malformed entry hides the district
                    // rather than showing stale text.
                    if (advertViewHolder.districtText!=null){
                        advertViewHolder.districtText.setVisibility(View.GONE);
                    }
                }

                //*** price
                try {
                    String priceAds = advert.get("price").toString();
                    // "0", an empty string or the text "null" show the no-price text instead of a
                    // number.
                    if (priceAds.equalsIgnoreCase("0") || priceAds.equalsIgnoreCase("") || priceAds.equalsIgnoreCase("null")) {
                        advertViewHolder.priceText.setText(appSettings.getNoPriceText());
                    } else {
                        try {
                            // A whole number is grouped in thousands using the default locale,
                            // e.g. "1500000" becomes "1,500,000". A value that is not a long, such
                            // as "12.5", fails to parse and is shown unchanged with the currency.
                            priceAds = String.format("%,d", BigInteger.valueOf(Long.parseLong(priceAds)));
                            advertViewHolder.priceText.setText(priceAds + " " + appSettings.getCurrency());
                        } catch (Exception f) {
                            advertViewHolder.priceText.setText(priceAds + " " + appSettings.getCurrency());
                        }
                    }
                } catch (Exception e) {
                }
                //*** price

                //*** hide price
                try {
                    String cat_id = advert.get("cat_id").toString();
                    if (General.isPriceHidden(context,cat_id)){
                        // INVISIBLE keeps the price card's space, so the row layout does not shift
                        // when the price is hidden.
                        advertViewHolder.priceCard.setVisibility(View.INVISIBLE);
                    }else {
                        advertViewHolder.priceCard.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                }
                //*** hide price

                //*** onclick
                advertViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent singleAdvertise = new Intent(context, ActivitySingleAdvertise.class);
                        singleAdvertise.putExtra("postId", advertId);
                        context.startActivity(singleAdvertise);
                    }
                });
                //*** onclick
            } catch (Exception e) {
            }
        }
    }


    /**
     * Swaps in the given array itself rather than copying it, so later appends write into the
     * caller's array.
     */
    public void replaceAdverts(JSONArray adverts) {
        this.adverts=adverts;
        notifyDataSetChanged();
    }

    /**
     * Every holder looks up both header and advert views; ids absent from the inflated layout
     * leave those fields null.
     */
    public class AdvertViewHolder extends RecyclerView.ViewHolder {
        public TextViewPlus priceText, categoryText, dateText, titleText, featuredTitle;
        public ImageView imageView;
        public TextView districtText;
        public CardView priceCard, featuredCard, cardItem, sliderCard;
        LinearLayout dateLayout;
        public SliderView sliderView;
        RecyclerView storyRecycler;

        public AdvertViewHolder(View itemView) {
            super(itemView);

            this.priceText = itemView.findViewById(R.id.price_tv);
            this.categoryText = itemView.findViewById(R.id.cat_name);
            this.dateText = itemView.findViewById(R.id.tarikh_tv);
            this.titleText = itemView.findViewById(R.id.title_tv);
            this.imageView = itemView.findViewById(R.id.image_main);
            this.priceCard = itemView.findViewById(R.id.price_card);
            this.sliderView = itemView.findViewById(R.id.slider);
            this.cardItem = itemView.findViewById(R.id.card_item);
            this.sliderCard = itemView.findViewById(R.id.card_slider);

            this.districtText = itemView.findViewById(R.id.district_name_tv);
            dateLayout = itemView.findViewById(R.id.ll_tarikh);
            storyRecycler = itemView.findViewById(R.id.story_recycler);

            try {
                // The featured views are assigned only when the layout has a featured card, so
                // onBindViewHolder's null check on featuredCard also guards featuredTitle.
                if (itemView.findViewById(R.id.featuredCard) != null) {
                    this.featuredCard = itemView.findViewById(R.id.featuredCard);
                    this.featuredTitle = itemView.findViewById(R.id.featured_title);
                }
            }catch (Exception y){}
        }
    }

    /**
     * Null until the header row has been bound with at least one story.
     */
    public StoryAdapter storyAdapter;


    // unviewed stories first
    List<StoryItem> sortStories(List<StoryItem> list){
        // Sorts in place and returns the same list; the comparator gives -1, 0 or 1, placing
        // unviewed before viewed.
        Collections.sort(list, new Comparator<StoryItem>() {
            @Override
            public int compare(StoryItem o1, StoryItem o2) {
                return (o1.viewed?1:0)-(o2.viewed?1:0);
            }
        });

        return list;
    }

}
