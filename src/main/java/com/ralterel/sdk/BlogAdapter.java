/*
 * Shows blog posts from a JSONArray as rows with a title and a 200x200 image. Tapping a row opens
 * ActivitySingleBlog with the formatted title and the post id. appendBlogs writes into the same
 * array that was passed to the constructor and then redraws every row.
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
import com.tik4.app.charsoogh.activity.ActivitySingleBlog;
import com.tik4.app.charsoogh.utils.AppSettings;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BlogAdapter extends RecyclerView.Adapter<BlogAdapter.BlogViewHolder> {

    Context context;
    JSONArray blogs;

    public BlogAdapter(Context context, JSONArray blogs){
        this.context=context;
        this.blogs=blogs;
    }

    @Override
    public BlogViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BlogViewHolder(LayoutInflater.from(context).inflate(R.layout.blog_item, parent, false));
    }


    @Override
    public int getItemCount() {
        return blogs.length();
    }

    /**
     * Elements are added after the existing ones in order, and the list is redrawn even when
     * nothing was added.
     */
    public void appendBlogs(JSONArray blogs) throws JSONException {
        for (int i=0; i<blogs.length(); i++){
            this.blogs.put(blogs.get(i));
        }

        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(BlogViewHolder holder, int position) {
        // A missing title shows as empty, so a reused row keeps nothing of the post it showed.
        try {
            // An entry that is not a JSON object throws here, and the whole bind is skipped.
            final JSONObject blog=blogs.getJSONObject(position);

            holder.titleText.setText(TextFormatter.format(blog.optString("title")));
            // An empty or missing image loads the default image at the same 200x200 size.
            if (blog.optString("image").length()==0){
                RequestBuilder<Drawable> loader = Glide.with(context).load(new AppSettings(context).getDefaultImage());
                loader.apply(new RequestOptions().override(200,200));
                loader.into(holder.blogImage);
            }else {

                RequestBuilder<Drawable> loader = Glide.with(context).load(blog.get("image").toString());
                loader.apply(new RequestOptions().override(200,200));
                loader.into(holder.blogImage);
            }

            // The title and id are read from the captured post when tapped; if the post has no id,
            // the catch swallows the error and nothing opens.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        Intent singleBlog = new Intent(context, ActivitySingleBlog.class);
                        singleBlog.putExtra("title", TextFormatter.format(blog.get("title").toString()));
                        singleBlog.putExtra("postId", blog.get("id").toString());
                        context.startActivity(singleBlog);
                    }catch (Exception e){}
                }
            });

        }catch (Exception e){}
    }

    public class BlogViewHolder extends RecyclerView.ViewHolder{
        public ImageView blogImage;
        public TextView titleText;

        public BlogViewHolder(View itemView) {
            super(itemView);

            this.titleText=itemView.findViewById(R.id.title_tv);
            this.blogImage=itemView.findViewById(R.id.iv_blog);
        }
    }
}
