/*
 * Shows an alert dialog whose view holds a text field, and passes the typed text to a listener
 * when the positive button is pressed. newInstance has to be called first, because it stores the
 * listener in a static field that the button handler reads. The negative button only closes the
 * dialog.
 */
package kr.or.alnoza.geomobile.ui.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import kr.or.alnoza.geomobile.R;

public class ReviewDialogFragment extends DialogFragment {
    private String TAG = ReviewDialogFragment.class.getSimpleName();

    public interface ReviewDialogClickListener {
        void onPositionButtonClick(String pw);
    }

    /**
     * Static, so it is shared by every instance and replaced on each newInstance call; the
     * positive-button handler uses whichever listener was stored last.
     */
    private static ReviewDialogClickListener listener;

    public static ReviewDialogFragment newInstance(ReviewDialogClickListener l) {
        listener = l;
        return new ReviewDialogFragment();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Get the layout inflater
        final LayoutInflater inflater = getActivity().getLayoutInflater();

        final View view = inflater.inflate(R.layout.fragment_review_dialog, null);

        builder.setView(view);
        // Add action buttons
        builder.setPositiveButton(R.string.title_check, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                // The field is looked up in the inflated view at click time, so the text is read
                // as it stands when the button is pressed.
                EditText pw = (EditText) view.findViewById(R.id.frg_rview_pw);
                listener.onPositionButtonClick(pw.getText().toString());
            }
        });
        builder.setNegativeButton(R.string.title_cancle, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
            }
        });
        return builder.create();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }
}
