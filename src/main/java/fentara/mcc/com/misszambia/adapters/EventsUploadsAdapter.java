/*
 * Adapts a list of Events to events_feed rows in a RecyclerView. Each bind reads the event's image
 * URL, media type, brief and date. It loads the image through Picasso into the centre thumbnail,
 * sets the two text views and shows a play icon over video items. The list is held by reference,
 * and its size is the item count.
 */
package fentara.mcc.com.misszambia.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.List;

import fentara.mcc.com.misszambia.R;
import fentara.mcc.com.misszambia.models.Events;

public class EventsUploadsAdapter extends RecyclerView.Adapter<EventsUploadsAdapter.EventsViewHolder>{

    Context cont;
    static Typeface tf;
    private List<Events> listEvents;

    public EventsUploadsAdapter(Context context, List<Events> listEvents){
        cont = context;
        this.listEvents = listEvents;

    }

    public static class EventsViewHolder extends RecyclerView.ViewHolder
    {
        CoordinatorLayout clContent;
        public ImageView imgThumbnail, play_button;
        private TextView event_brief, event_time;

        /**
         * Caches the row's child views once so that each bind skips the lookups.
         */
        public EventsViewHolder(View itemView) {
            super(itemView);
            imgThumbnail = itemView.findViewById(R.id.ivFeedCenter);
            play_button = itemView.findViewById(R.id.play_button);

            event_brief = itemView.findViewById(R.id.event_brief);
            event_time = itemView.findViewById(R.id.event_time);
        }
    }


    @Override
    public EventsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.events_feed,parent,false);


        return new EventsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(EventsViewHolder holder, int position) {

        Events currEventObj = listEvents.get(position);

        String urlThumbNail = currEventObj.getNewsImage();
        String media_type = currEventObj.getMedia_type();
        String newsBrief = currEventObj.getNewsBrief();
        String newsTime = currEventObj.getDate();


        // A recycled holder may carry an earlier row's visibility, so both known types set it.
        // "video" makes the icon VISIBLE, and "picture" makes it INVISIBLE, which hides the icon
        // but keeps its space. Other types leave it unchanged, and media_type must be non-null.
        if(media_type.contentEquals("video")){

            holder.play_button.setVisibility(View.VISIBLE);
        }
        else if(media_type.contentEquals("picture")){

            holder.play_button.setVisibility(View.INVISIBLE);

        }

        // The thumbnail is fitted and centre-cropped so that it fills the ImageView.
        Picasso.with(cont).load(urlThumbNail).fit().centerCrop().into(holder.imgThumbnail);

        holder.event_brief.setText(newsBrief);

        holder.event_time.setText(newsTime);

    }

    @Override
    public int getItemCount() {
        return listEvents.size();
    }
}
