/*
 * Adapts a list of GameList items to RecyclerView rows: each created view gets the adapter itself
 * as click listener, and each bind sets the name, picks an icon from the product number and tags
 * the row with its item so the base class can tell which game was tapped.
 */
package com.pellerio.crew.ui.games;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellerio.crew.R;
import com.pellerio.crew.data.model.GameList;
import com.pellerio.crew.ui.base.ListAdapter;

import java.util.List;

/**
 * Rows of the games tab: the game's icon, chosen by product number as on the details screen, and
 * its name. Each row is tagged with its game, so a tap reaches the item click listener.
 */
public class GameListAdapter extends ListAdapter<GameListAdapter.ViewHolder, GameList> {

    /**
     * A null list keeps the empty list of the base class.
     */
    public GameListAdapter(List<GameList> games) {
        if (games != null) {
            // The caller's list is kept by reference, not copied.
            dataList = games;
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.view_game_list, parent, false);
        // Set once per created view; which game a tap means comes from the tag set on each bind.
        view.setOnClickListener(this);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        GameList game = dataList.get(position);
        Context context = holder.itemView.getContext();

        holder.nameView.setText(game.getName());

        // Concatenating with "" turns a null product number into "null", so the switch, which
        // would throw on a null string, takes the default branch instead.
        String productNumber = "" + game.getProductnumber();
        switch (productNumber) {
            case "Ld-001":
                holder.iconView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.game1));
                break;
            case "Ld-002":
                holder.iconView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.game2));
                break;
            case "Ld-003":
                holder.iconView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.game3));
                break;
            default:
                holder.iconView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.module0));
                break;
        }

        // Views are recycled, so the tag must be reset on every bind or a tap would report the
        // row's previous game.
        holder.itemView.setTag(game);
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iconView;
        TextView nameView;

        ViewHolder(View view) {
            super(view);
            iconView = view.findViewById(R.id.game_list_icon_view);
            nameView = view.findViewById(R.id.game_list_name_view);
        }
    }
}
