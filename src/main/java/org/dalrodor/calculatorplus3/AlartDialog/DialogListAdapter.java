/*
 * Fills each row of a list with an icon, a title and a summary taken from three parallel arrays at
 * the same position. The title array is also handed to ArrayAdapter, so its length sets the row
 * count, and the icon and summary arrays must be at least that long.
 */
package org.dalrodor.calculatorplus3.AlartDialog;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import org.dalrodor.calculatorplus3.R;

public class DialogListAdapter extends ArrayAdapter<String> {


    private final Activity context;
    private final Integer [] ImageName;
    private final String [] ListItemsName;
    private final String [] ListItemsSummary;



    public DialogListAdapter(Activity context,  Integer [] ImageName, String  [] content, String [] summary ){

        // we are basically retrieving titles, summaries and icons

        super(context, R.layout.my_dialog_list_item, content);
        this.context = context;
        this.ImageName = ImageName;
        this.ListItemsName = content;
        this.ListItemsSummary = summary;

    }//end of constructor
    /**
     * Inflates a new row from the layout on each call instead of reusing view, then reads entry
     * position from all three arrays, so a shorter icon or summary array throws
     * ArrayIndexOutOfBoundsException here.
     */
    public View getView(int position, View view, ViewGroup parent) {


        LayoutInflater inflator = context.getLayoutInflater();
        View ListViewSingle = inflator.inflate(R.layout.my_dialog_list_item, null, true);
        ImageView ListViewImage = (ImageView) ListViewSingle.findViewById(R.id.imageAppsIcons);
        TextView ListViewItems = (TextView) ListViewSingle.findViewById(R.id.appTitales);
        TextView ListViewSummary = (TextView)ListViewSingle.findViewById(R.id.appsSummary);

        ListViewImage.setImageResource(ImageName[position]);
        ListViewItems.setText(ListItemsName[position]);
        ListViewSummary.setText(ListItemsSummary[position]);

        return   ListViewSingle ;

    }


    }//end of array adapter
