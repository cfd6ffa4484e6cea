/*
 * Builds a grid screen: onCreate sets the theme through the base, lays out photo_index_main
 * through initializeActivity, and then fills the recycler with one text entry per content class
 * name. A tap builds an explicit intent for the package name plus that relative name and hands it
 * to Navigator, which decides whether the interstitial comes first.
 */
package com.mivorio.dev648448.app795506;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * A screen that lists its content classes in a grid; an entry opens its screen through Navigator.
 */
public abstract class MivorioRecyclerActivity extends MivorioActivity {

    private static final int DESIRED_SPAN_COUNT = 2;

    /**
     * Names of the screens listed here, relative to the package name.
     */
    protected String[] getContentClassNames() {
        return getActivityClasses();
    }

    @Override
    protected void setupContentView() {
        setContentView(R.layout.photo_index_main);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Has to run before findViewById, because it sets the content view that holds the
        // recycler.
        initializeActivity();

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler);
        recyclerView.setLayoutManager(new ColumnGridLayoutManager(this, DESIRED_SPAN_COUNT));
        recyclerView.setAdapter(new EntryAdapter(getContentClassNames()));
    }

    private final class EntryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final String[] classNames;

        EntryAdapter(String[] classNames) {
            this.classNames = classNames;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(android.R.layout.simple_list_item_1, parent, false);
            // The holder needs no fields: the row is a single TextView, reached through itemView.
            return new RecyclerView.ViewHolder(view) {};
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            // A screen's label is its title string, named after its class.
            final String name = classNames[position];
            // For entry "Foo" the lookup is the string Foo_activity_title; getIdentifier returns 0
            // when that string does not exist, and the raw class name is shown instead.
            int label = getResources().getIdentifier(name + "_activity_title", "string", getPackageName());
            ((TextView) holder.itemView).setText(label != 0 ? getString(label) : name);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The package comes from the Context argument, and the class part is the full
                    // name, package plus entry.
                    Intent intent = new Intent().setClassName(MivorioRecyclerActivity.this, getPackageName() + '.' + name);
                    Navigator.navigate(MivorioRecyclerActivity.this, intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            return classNames.length;
        }
    }
}
