// Replacement of com.luki.x.inject.content.InjectAdapter: a list adapter over mData that inflates
// the layout named by nameGenerator(position), else defaultLayoutResId(), and fills it from the
// item: each view whose id name equals a public field or no-argument method of the item shows that
// value (text for TextViews, a drawable id or an image url for ImageViews). A click on a row calls
// onItemClick(position).
package com.luki.x.inject.content;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class InjectAdapter<T> extends BaseAdapter {
    protected List<T> mData = new ArrayList<>();

    public void addAll(List<? extends T> data) {
        if (data != null) {
            mData.addAll(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public T getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getItemView(position, convertView, parent);
    }

    protected View getItemView(final int position, View convertView, ViewGroup parent) {
        Context context = parent.getContext();
        if (convertView == null) {
            String name = nameGenerator(position);
            int layout = name == null ? defaultLayoutResId() : context.getResources().getIdentifier(name, "layout", context.getPackageName());
            convertView = layout == 0 ? new TextView(context) : LayoutInflater.from(context).inflate(layout, parent, false);
            Drawable selector = getSelector();
            if (selector != null) {
                convertView.setBackgroundDrawable(selector);
            }
        }
        T item = getItem(position);
        if (convertView instanceof TextView && convertView.getId() == View.NO_ID) {
            ((TextView) convertView).setText(String.valueOf(item));
        } else {
            inject(convertView, item);
        }
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick(position);
            }
        });
        return convertView;
    }

    public void onItemClick(int position) {
    }

    /**
     * The row background: grey while pressed, clear otherwise.
     */
    protected Drawable getSelector() {
        StateListDrawable selector = new StateListDrawable();
        selector.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(Color.LTGRAY));
        selector.addState(new int[0], new ColorDrawable(Color.TRANSPARENT));
        return selector;
    }

    /**
     * The row layout when nameGenerator names none; 0 shows the item's text.
     */
    protected int defaultLayoutResId() {
        return 0;
    }

    /**
     * The name of the layout resource for the row at the position; null uses defaultLayoutResId().
     */
    protected String nameGenerator(int position) {
        return null;
    }

    private void inject(View view, Object item) {
        if (view.getId() != View.NO_ID) {
            String name;
            try {
                name = view.getResources().getResourceEntryName(view.getId());
            } catch (RuntimeException e) {
                name = null;
            }
            Object value = name == null ? null : valueOf(item, name);
            if (value != null || name != null && hasMember(item, name)) {
                show(view, value);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                inject(group.getChildAt(i), item);
            }
        }
    }

    private static void show(View view, Object value) {
        if (view instanceof TextView) {
            ((TextView) view).setText(value instanceof CharSequence ? (CharSequence) value : value == null ? "" : String.valueOf(value));
        } else if (view instanceof ImageView) {
            ImageView image = (ImageView) view;
            if (value instanceof Integer) {
                image.setImageResource((Integer) value);
            } else if (value instanceof String) {
                ImageLoader.getInstance().displayImage((String) value, image);
            } else if (value instanceof Drawable) {
                image.setImageDrawable((Drawable) value);
            }
        }
    }

    private static boolean hasMember(Object item, String name) {
        try {
            item.getClass().getField(name);
            return true;
        } catch (NoSuchFieldException e) {
            try {
                item.getClass().getMethod(name);
                return true;
            } catch (NoSuchMethodException e2) {
                return false;
            }
        }
    }

    private static Object valueOf(Object item, String name) {
        try {
            Field field = item.getClass().getField(name);
            return field.get(item);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            try {
                Method method = item.getClass().getMethod(name);
                return method.getReturnType() == void.class ? null : method.invoke(item);
            } catch (Exception e2) {
                return null;
            }
        }
    }
}
