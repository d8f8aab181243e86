/*
 * Caches decoded stone bitmaps in one process-wide instance, keyed by drawable resource id. The
 * constructor decodes the black, white and normal stones up front. getStone serves bitmaps from
 * the cache and decodes and stores any other id on its first request.
 */
package cz.tellatra.defeatme;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.util.Hashtable;

/**
 * Grafické zdroje hry.
 */
public class GraphicAssets {

	/*
	 * Konštanty
	 */
	private static final String TAG = "GraphicsAssets";

	/*
	 * Singleton princíp
	 */
	private static GraphicAssets instance = null;

	/*
	 * Graficke zdroje
	 */
	private Resources mResources;
	private Hashtable<Integer, Bitmap> assets;

	/*
	 * Konštruktor
	 */
	private GraphicAssets(Context context) {
		mResources = context.getResources();
		assets = new Hashtable<Integer, Bitmap>();
		
		// camene
		assets.put(Stones.BLACK.getId(), BitmapFactory.decodeResource(mResources, Stones.BLACK.getId()));
		assets.put(Stones.WHITE.getId(), BitmapFactory.decodeResource(mResources, Stones.WHITE.getId()));
		
		// normalne kamene
		for (Stones stone: Stones.getNormalStones()) {
			assets.put(stone.getId(), BitmapFactory.decodeResource(mResources, stone.getId()));
		}
	}
	
	/*
	 * Získa singleton graficky asiet
	 */
	public static GraphicAssets getInstance(Context context) {
		if(instance == null) {
			// The application context is kept so that the cached instance does not hold on to
			// whichever activity asked first.
			instance = new GraphicAssets(context.getApplicationContext());
		}
		return instance;
	}
	
	/*
	 * Získa bitmapovy objekt grafickeho assetu
	 */
	public Bitmap getStone(int stoneId) {
		Bitmap asset;
		// An unknown id is decoded once and cached, so later calls return the same Bitmap.
		if(assets.containsKey(stoneId)) {
			asset =  assets.get(stoneId);
		} else {
			asset = BitmapFactory.decodeResource(mResources, stoneId);
			assets.put(stoneId, asset);
		}
		return asset;
	}
	
}
