/*
 * Cuts the application's shared bitmap into nine tiles, shuffles their order until it is not the
 * solved one, and shows them in a grid through an inner adapter that reads order and selected.
 * Taps come in pairs: the first marks a cell, the second swaps the two cells' tiles, and a toast
 * appears if every tile is back in its own cell.
 */
package org.torvovio.cutecat.puzzle;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Collections;

import org.torvovio.cutecat.ApplicationBitmap;
import org.torvovio.cutecat.R;

/**
 * The picture chosen in the gallery as a 3x3 puzzle: tap one tile, then another, to swap them.
 */
public class PuzzleActivity extends Activity implements AdapterView.OnItemClickListener {

	private static final int SIDE = 3;

	private GridView mGrid;
	private Bitmap[] mTiles = new Bitmap[SIDE * SIDE];
	/** order.get(cell) is the tile shown in that cell; solved when each tile is in its own cell */
	private ArrayList<Integer> order = new ArrayList<Integer>();
	private int selected = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.puzzle);

		Bitmap picture = ((ApplicationBitmap) getApplication()).getmBitmap();
		// Integer division drops the remainder: a 301x200 picture gives 100x66 tiles, leaving its
		// last pixel column and two last rows unused. Tile i comes from column i % 3 and row i /
		// 3, so tile 5 starts at (200, 66).
		int w = picture.getWidth() / SIDE;
		int h = picture.getHeight() / SIDE;
		for (int i = 0; i < mTiles.length; i++) {
			mTiles[i] = Bitmap.createBitmap(picture, (i % SIDE) * w, (i / SIDE) * h, w, h);
			order.add(i);
		}
		// Reshuffles so that the puzzle never starts solved.
		do {
			Collections.shuffle(order);
		} while (isSolved());

		mGrid = (GridView) findViewById(R.id.puzzle_grid);
		mGrid.setAdapter(new TileAdapter());
		mGrid.setOnItemClickListener(this);
	}

	private boolean isSolved() {
		for (int i = 0; i < order.size(); i++) {
			if (order.get(i) != i)
				return false;
		}
		return true;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (selected == -1) {
			selected = position;
		} else {
			// Tapping the same cell twice swaps it with itself, which only clears the selection.
			Collections.swap(order, selected, position);
			selected = -1;
			if (isSolved())
				Toast.makeText(this, R.string.puzzle_solved, Toast.LENGTH_LONG).show();
		}
		((BaseAdapter) mGrid.getAdapter()).notifyDataSetChanged();
	}

	private class TileAdapter extends BaseAdapter {
		public int getCount() {
			return order.size();
		}

		public Object getItem(int position) {
			return mTiles[order.get(position)];
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ImageView tile = convertView instanceof ImageView ? (ImageView) convertView
					: new ImageView(PuzzleActivity.this);
			tile.setAdjustViewBounds(true);
			tile.setImageBitmap(mTiles[order.get(position)]);
			// Half transparency marks the cell that is waiting for its partner tap.
			tile.setAlpha(position == selected ? 0.5f : 1f);
			return tile;
		}
	}
}
