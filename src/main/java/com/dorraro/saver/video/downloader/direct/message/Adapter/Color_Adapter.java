/*
 * Shows one swatch per colour resource in the given array and marks the swatch whose index matches
 * the colour index stored in Prefrancemanager. Each bind tints the swatch background with its
 * colour and attaches a click handler. A tap stores that index, redraws every row so the marker
 * moves, and starts MainActivity with FLAG_ACTIVITY_CLEAR_TOP.
 */
package com.dorraro.saver.video.downloader.direct.message.Adapter;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.dorraro.saver.video.downloader.direct.message.Activity.MainActivity;
import com.dorraro.saver.video.downloader.direct.message.R;
import com.dorraro.saver.video.downloader.direct.message.Utils.Prefrancemanager;

public class Color_Adapter extends RecyclerView.Adapter<Color_Adapter.ViewHolder> {

    MainActivity activity;
    LayoutInflater inflater;
    /**
     * Colour resource IDs, not ARGB values: each entry is resolved through getResources().getColor
     * before use.
     */
    int[] colors;

    public Color_Adapter(MainActivity activity, int[] colors) {
        this.activity = activity;
        this.colors = colors;
        inflater = LayoutInflater.from(this.activity);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = inflater.inflate(R.layout.color_item, viewGroup ,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int i) {



        // The preference holds a position, not a colour, so reordering the array changes which
        // colour an already stored choice selects.
        if (Prefrancemanager.getColor() == i){
            viewHolder.selected.setVisibility(View.VISIBLE);
        } else {
            viewHolder.selected.setVisibility(View.GONE);
        }

        // SRC_ATOP paints the colour only over the background's opaque pixels, so the swatch keeps
        // the drawable's shape.
        viewHolder.color_card.getBackground().setColorFilter(activity.getResources().getColor(colors[i]), PorterDuff.Mode.SRC_ATOP);

        viewHolder.color_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Prefrancemanager.putColor(i);
                // Rebinds every row so the old swatch hides its marker and the tapped one shows
                // it.
                notifyDataSetChanged();

                Intent intent = new Intent(activity, MainActivity.class);
                // With the standard launch mode, an existing MainActivity in the task is finished
                // together with everything above it and then created again.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activity.startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        return colors.length;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout color_card;
        ImageView selected;
        public ViewHolder(View itemView) {
            super(itemView);
            color_card = itemView.findViewById(R.id.color_card);
            selected = itemView.findViewById(R.id.selected);
        }
    }
}
