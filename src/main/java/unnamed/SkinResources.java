/*
 * Resolves the images and text colours for skinnable parts of the UI, keyed by the int constants
 * below: four tabs and five backgrounds. Each key maps to skin file names in SkinManager's skin
 * folder and to fallback app resources. Skin files are used only while isSkinActive holds: skins
 * are not disabled in AccountManager, SkinManager reports a download, and the folder is non-empty.
 * The Observable methods build drawables off the main thread, and applyToView sets the result on a
 * view on the main thread.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import cn.privono.app.StoneApp;

import com.privono.app.R;

import java.io.File;
import java.util.HashMap;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;

public class SkinResources {
    /**
     * These are lookup keys, not Android resource ids. Methods take them in parameters named
     * resId.
     */
    public static final int TAB_FINE = 1;
    public static final int TAB_FINANCIAL = 2;
    public static final int TAB_FOUND = 3;
    public static final int TAB_MY = 4;
    public static final int BG_FINE_ICONS = 5;
    public static final int BG_MENU_BOTTOM = 6;
    public static final int BG_MENU_TOP = 7;
    /**
     * Shares the same skin file as BG_MENU_TOP.
     */
    public static final int BG_MENU_TOP_ALT = 8;
    public static final int BG_MY = 9;

    public static final String MENU_TOP_BG_FILE = "SKIN_Menu_Top_Background.jpg";
    public static final String FINE_ICONS_BG_FILE = "SKIN_Fine_Icons_Background.jpg";
    public static final String MENU_BOTTOM_BG_FILE = "SKIN_Menu_Bottom_Background.jpg";
    public static final String MY_BG_FILE = "SKIN_My_Background.jpg";

    public static final String FINANCIAL_SELECTED_FILE = "SKIN_Financial_Selected.png";
    public static final String FINANCIAL_UNSELECTED_FILE = "SKIN_Financial_UnSelected.png";
    public static final String FINE_SELECTED_FILE = "SKIN_Fine_Selected.png";
    public static final String FINE_UNSELECTED_FILE = "SKIN_Fine_UnSelected.png";
    public static final String FOUND_SELECTED_FILE = "SKIN_Found_Selected.png";
    public static final String FOUND_UNSELECTED_FILE = "SKIN_Found_UnSelected.png";
    public static final String MY_SELECTED_FILE = "SKIN_My_Selected.png";
    public static final String MY_UNSELECTED_FILE = "SKIN_My_UnSelected.png";
    /**
     * Fallback colours used when skins are inactive or a colour string does not parse.
     */
    public static final String DEFAULT_SELECT_COLOR="#ff0000";
    public static final String DEFAULT_UNSELECT_COLOR="#222222";

    /**
     * Holds entries only for the four tab keys.
     */
    private HashMap<Integer, String> unselectedFileNames = new HashMap<Integer, String>();
    private HashMap<Integer, String> selectedFileNames = new HashMap<Integer, String>();
    /**
     * Tab keys only. normalResIds covers all nine keys.
     */
    private HashMap<Integer, Integer> selectedResIds = new HashMap<Integer, Integer>();
    private HashMap<Integer, Integer> normalResIds = new HashMap<Integer, Integer>();
    /**
     * Set by SkinManager after each config response. Null before the first one, which makes
     * getTextColor use defaults.
     */
    private String fontSelectColor;
    private String fontUnselectColor;

    public SkinResources() {
        initMappings();
    }
    
    public void setFontSelectColor(String fontSelectColor){
    	this.fontSelectColor=fontSelectColor;
    }
    
    public void setFontUnselectColor(String fontUnselectColor){
    	this.fontUnselectColor=fontUnselectColor;
    }

    /**
     * Public; calling it again re-puts the same entries and changes nothing.
     */
    public void initMappings() {
        unselectedFileNames.put(TAB_FINE, FINE_UNSELECTED_FILE);
        selectedFileNames.put(TAB_FINE, FINE_SELECTED_FILE);
        normalResIds.put(TAB_FINE, R.drawable.tab_recommend_normal);
        selectedResIds.put(TAB_FINE,R.drawable.tab_recommend_selected);

        unselectedFileNames.put(TAB_FINANCIAL, FINANCIAL_UNSELECTED_FILE);
        selectedFileNames.put(TAB_FINANCIAL, FINANCIAL_SELECTED_FILE);
        normalResIds.put(TAB_FINANCIAL,R.drawable.tab_project_normal);
        selectedResIds.put(TAB_FINANCIAL,R.drawable.tab_project_selected);

        unselectedFileNames.put(TAB_FOUND, FOUND_UNSELECTED_FILE);
        selectedFileNames.put(TAB_FOUND, FOUND_SELECTED_FILE);
        normalResIds.put(TAB_FOUND,R.drawable.tab_find_normal);
        selectedResIds.put(TAB_FOUND,R.drawable.tab_find_selected);

        unselectedFileNames.put(TAB_MY, MY_UNSELECTED_FILE);
        selectedFileNames.put(TAB_MY, MY_SELECTED_FILE);
        normalResIds.put(TAB_MY,R.drawable.tab_mine_normal);
        selectedResIds.put(TAB_MY,R.drawable.tab_mine_selected);


        // Background keys 5 to 8 fall back to a colour resource, read through getNormalColor.
        // BG_MY falls back to a drawable.
        normalResIds.put(BG_FINE_ICONS,R.color.white);
        selectedFileNames.put(BG_FINE_ICONS, FINE_ICONS_BG_FILE);

        normalResIds.put(BG_MENU_BOTTOM,R.color.white);
        selectedFileNames.put(BG_MENU_BOTTOM, MENU_BOTTOM_BG_FILE);

        normalResIds.put(BG_MENU_TOP,R.color.white);
        selectedFileNames.put(BG_MENU_TOP, MENU_TOP_BG_FILE);

        normalResIds.put(BG_MENU_TOP_ALT,R.color.white);
        selectedFileNames.put(BG_MENU_TOP_ALT, MENU_TOP_BG_FILE);
        
        normalResIds.put(BG_MY,R.drawable.mine_user_bg);
        selectedFileNames.put(BG_MY, MY_BG_FILE);
    }

    /**
     * Returns null when the skin folder is missing, the key has no file name in the given map, or
     * the file is absent. BitmapFactory.decodeFile returns null for an undecodable file, so the
     * drawable may wrap a null bitmap.
     */
    private Drawable loadSkinDrawable(int resId, HashMap<Integer, String> map) {
        String skinDir = getSkinDir();
        if (!(new File(skinDir).exists())) {
            return null;
        }
        if(TextUtils.isEmpty(map.get(resId))){
        	return null;
        }

        File file = new File(skinDir, map.get(resId));
        if (file.exists()) {
            Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
            return new BitmapDrawable(bitmap);
        }
        return null;
    }

    /**
     * Skin images are used only when both the selected and the unselected file load. Background
     * keys have no unselected name, so they always fall back. For example, BG_MY gets no selected
     * resource (null) and mine_user_bg as the normal state. It emits once and completes on the
     * subscribing thread.
     */
    public Observable<StateListDrawable> observeStateDrawable(final int resId) {
        return Observable.create(new Observable.OnSubscribe<StateListDrawable>() {
            @Override
            public void call(Subscriber<? super StateListDrawable> subscriber) {
                StateListDrawable stateListDrawable = null;
                if ((!isSkinActive())) {
                	stateListDrawable = buildResStateDrawable(resId);
                } else {
                	Drawable selectDrawable=loadSelectedSkinDrawable(resId);
                	Drawable unselectDrawable=loadUnselectedSkinDrawable(resId);
                	if(selectDrawable!=null&&unselectDrawable!=null){
                		stateListDrawable = buildStateDrawable(selectDrawable,unselectDrawable);
                	}else{
                		stateListDrawable = buildResStateDrawable(resId);
                	}
                }
                subscriber.onNext(stateListDrawable);
                subscriber.onCompleted();
            }
        });
    }

    private StateListDrawable buildResStateDrawable(int resId){
    	Drawable selectDrawable = getSelectedDrawable(resId);
        Drawable normalDrawable = getNormalDrawable(resId);
        return buildStateDrawable(selectDrawable, normalDrawable);
    }
    /**
     * StateListDrawable uses the first matching state set. The empty set matches every state, so
     * it must be added last.
     */
    private StateListDrawable buildStateDrawable(Drawable selectDrawable,Drawable normalDrawable){
    	StateListDrawable stateListDrawable = new StateListDrawable();
    	stateListDrawable.addState(new int[]{android.R.attr.state_pressed},selectDrawable);
    	stateListDrawable.addState(new int[]{android.R.attr.state_selected},selectDrawable);
    	stateListDrawable.addState(new int[]{},normalDrawable);
    	return stateListDrawable;
    }

    private Drawable loadSelectedSkinDrawable(int resId){
    	return loadSkinDrawable(resId, selectedFileNames);
    }
    private Drawable loadUnselectedSkinDrawable(int resId){
    	return loadSkinDrawable(resId, unselectedFileNames);
    }

    /**
     * Null for background keys, which have no selected resource.
     */
    public Drawable getSelectedDrawable(int resId){
        if(selectedResIds.get(resId)==null){
            return null;
        }
        return StoneApp.getInstance().getApplicationContext().getResources().getDrawable(selectedResIds.get(resId));
    }
    /**
     * Only keys 1 to 9 are mapped. Any other key unboxes a null Integer and throws.
     */
    public Drawable getNormalDrawable(int resId){
        return StoneApp.getInstance().getApplicationContext().getResources().getDrawable(normalResIds.get(resId));
    }

    private boolean isSkinOn(){
    	return AccountManager.getInstance().getSkinManager().isDownloaded();
    }

    /**
     * @param resId
     * @return 无皮肤或没有设置皮肤，返null
     */

    public Observable<Drawable> observeDrawable(final int resId){
        return Observable.create(new Observable.OnSubscribe<Drawable>() {
            @Override
            public void call(Subscriber<? super Drawable> subscriber) {
                subscriber.onNext(getSelectedSkinDrawable(resId));
                subscriber.onCompleted();
            }
        });
    }

    public Drawable getSelectedSkinDrawable(int resId){
    	return loadSkinDrawable(resId, selectedFileNames);
    }
    /**
     * For keys 5 to 8 the normal entry is R.color.white.
     */
    public int getNormalColor(int resId){
        return StoneApp.getInstance().getApplicationContext().getResources().getColor(normalResIds.get(resId));
    }
    public Drawable getDefaultDrawable(int resId){
        return StoneApp.getInstance().getApplicationContext().getResources().getDrawable(normalResIds.get(resId));
    }

    
    /**
     * Any missing piece — skin inactive or either font colour empty — gives the default red and
     * dark grey pair.
     */
    public  ColorStateList getTextColor(){
    	ColorStateList stateList=null;
    	if(!isSkinActive()||TextUtils.isEmpty(fontUnselectColor)||TextUtils.isEmpty(fontSelectColor)){
    		stateList=getDefaultTextColor();
    	}else{
    		stateList=buildTextColor(fontSelectColor,fontUnselectColor);
    	}
    	return stateList;
    }

    public String getSkinDir(){
        return AccountManager.getInstance().getSkinManager().skinDir;
    }
    private  ColorStateList getDefaultTextColor(){
    	return buildTextColor(DEFAULT_SELECT_COLOR, DEFAULT_UNSELECT_COLOR);
    }

    private ColorStateList buildTextColor(String selectColor, String unselectColor) {
        // Pressed-and-enabled and selected both use the selected colour. The empty state set comes
        // last as the catch-all.
        int[] textColors = new int[]{parseSelectedColor(selectColor), parseSelectedColor(selectColor), parseUnselectedColor(unselectColor)};
        int[][] states = new int[3][];
        states[0] = new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled};
        states[1] = new int[]{android.R.attr.state_selected};
        states[2] = new int[]{};
        ColorStateList stateList = new ColorStateList(states, textColors);
        return stateList;
    }
    /**
     * A string Color.parseColor rejects, such as "#12" or null, is caught and replaced by #ff0000.
     */
    public  int parseSelectedColor(String color){
    	int textColor=-1;
    	try{
    		textColor=Color.parseColor(color);
    	}catch(Exception e){
    		e.printStackTrace();
    		textColor=Color.parseColor(DEFAULT_SELECT_COLOR);
    	}
    	return textColor;
    }
    
    /**
     * Same as above, falling back to #222222.
     */
    public  int parseUnselectedColor(String color){
    	int textColor=-1;
    	try{
    		textColor=Color.parseColor(color);
    	}catch(Exception e){
    		e.printStackTrace();
    		textColor=Color.parseColor(DEFAULT_UNSELECT_COLOR);
    	}
    	return textColor;
    }

    /**
     * The drawable is loaded on ServiceFactory.defaultExecutor and applied on the main thread.
     * Skin state is checked again at apply time, so a skin turned off during loading restores the
     * defaults.
     */
    public void applyToView(final View view, final int resId) {
    	if(view==null){
    		return;
    	}
        observeDrawable(resId).subscribeOn(ServiceFactory.defaultExecutor)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Drawable>() {
            @Override
            public void call(Drawable drawable) {
                applyDrawable(drawable);
            }

            public void applyDrawable(Drawable drawable) {
                // Inactive skin: ImageViews get the default drawable, and other views get the
                // normal colour as background.
                if (!isSkinActive()) {
                    if (view instanceof ImageView) {
                        ((ImageView) view).setImageDrawable(getDefaultDrawable(resId));//还原
                    } else {
                        view.setBackgroundColor(getNormalColor(resId));
                    }
                    return;
                }
                if (view instanceof ImageView) {
                	if(drawable==null){
                		drawable=getDefaultDrawable(resId);
                	}
                    ((ImageView) view).setImageDrawable(drawable);
                } else {
                    // Non-image views without a skin file fall back to the key's normal colour.
                    if (drawable != null) {
                        view.setBackgroundDrawable(drawable);
                    } else {
                        view.setBackgroundColor(getNormalColor(resId));
                    }
                }
            }
        });
    }
    
    /**
     * All three must hold: not disabled, a reported download, and a non-empty skin folder.
     */
    public boolean isSkinActive(){
    	return !isSkinLocked()&&isSkinOn()&&FileUtils.isNonEmptyDirectory(getSkinDir());
    }
    
    public boolean isSkinLocked(){
    	return AccountManager.getInstance().isSkinDisabled();
    }


    public interface SkinListener {
        public void onSkinChanged();
    }
}
