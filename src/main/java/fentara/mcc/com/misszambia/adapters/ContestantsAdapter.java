/*
 * Adapts a list of Contestants to contestants_card views in a RecyclerView. Each bind fills the
 * card's title, vote count and Picasso-loaded thumbnail. It also hooks the overflow icon to a
 * popup menu whose two items each show a toast. The list is held by reference and its size is the
 * item count, so a caller that changes the list must notify the adapter.
 */
package fentara.mcc.com.misszambia.adapters;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;

import java.util.List;

import fentara.mcc.com.misszambia.R;
import fentara.mcc.com.misszambia.models.Contestants;

public class ContestantsAdapter extends RecyclerView.Adapter<ContestantsAdapter.MyViewHolder> {

	private Context mContext;
	private List<Contestants> contestantsList;

	public class MyViewHolder extends RecyclerView.ViewHolder {
		public TextView title, count;
		public ImageView thumbnail, overflow;

		/**
		 * Looks up the child views once per inflated card so that later binds can reuse them.
		 */
		public MyViewHolder(View view) {
			super(view);
			title = view.findViewById(R.id.title);
			count = view.findViewById(R.id.count);
			thumbnail = view.findViewById(R.id.thumbnail);
			overflow = view.findViewById(R.id.overflow);
		}
	}


	public ContestantsAdapter(Context mContext, List<Contestants> contestantsList) {
		this.mContext = mContext;
		this.contestantsList = contestantsList;
	}

	@Override
	public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// attachToRoot is false because RecyclerView adds the item view to the parent itself.
		View itemView = LayoutInflater.from(parent.getContext())
				.inflate(R.layout.contestants_card, parent, false);

		return new MyViewHolder(itemView);
	}

	@Override
	public void onBindViewHolder(MyViewHolder holder, int position) {
		Contestants contestants = contestantsList.get(position);


		holder.title.setText(contestants.getName());


		// Holders are recycled, so each known status sets the title colour explicitly. "evicted"
		// appends a marker and turns the title red, while "not_evicted" resets it to black. Any
		// other status sets neither the count nor the colour, so those keep whatever an earlier
		// bind wrote.
		if(contestants.getStatus().contentEquals("evicted")){

			holder.title.setText(contestants.getName() + " (Evicted)");
			holder.count.setText(contestants.getNumOfVotes());
			holder.title.setTextColor(Color.parseColor("#FF0000"));

		}else if(contestants.getStatus().contentEquals("not_evicted")){

			holder.count.setText(contestants.getNumOfVotes());
			holder.title.setTextColor(Color.parseColor("#000000"));

		}

		// fit() sizes the image to the ImageView, and centerCrop() fills it, cropping whatever
		// overflows.
		Picasso.with(mContext).load(contestants.getThumbnail()).fit().centerCrop().into(holder.thumbnail);

		holder.overflow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				showPopupMenu(view);
			}
		});
	}

	/**
	 * Shows the contestant popup menu anchored to the given view
	 */
	private void showPopupMenu(View view) {
		// inflate menu
		PopupMenu popup = new PopupMenu(mContext, view);
		MenuInflater inflater = popup.getMenuInflater();
		inflater.inflate(R.menu.menu_contestants, popup.getMenu());
		popup.setOnMenuItemClickListener(new MyMenuItemClickListener());
		popup.show();
	}

	/**
	 * Click listener for popup menu items
	 */
	class MyMenuItemClickListener implements PopupMenu.OnMenuItemClickListener {

		public MyMenuItemClickListener() {
		}

		@Override
		public boolean onMenuItemClick(MenuItem menuItem) {
			// Returns true only for the two known items, marking the click as handled; any other
			// id returns false so the event is not consumed.
			switch (menuItem.getItemId()) {
				case R.id.action_add_favourite:
					Toast.makeText(mContext, "Add to favourite", Toast.LENGTH_SHORT).show();
					return true;
				case R.id.action_play_next:
					Toast.makeText(mContext, "Play next", Toast.LENGTH_SHORT).show();
					return true;
				default:
			}
			return false;
		}
	}

	@Override
	public int getItemCount() {
		return contestantsList.size();
	}
}
