/*
 * Builds a DialogFragment from a few hooks. onCreateDialog makes a plain Dialog in the fragment's
 * theme and applies the subclass's cancel rules. onCreateView inflates the subclass's layout with
 * the dialog's context and hands it to onViewBound before returning it.
 */
package unnamed;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A dialog built from one layout in the dialog's theme. Subclasses give the layout, bind the view
 * in onViewBound and say whether the dialog may be cancelled.
 */
public abstract class BaseDialogFragment extends DialogFragment {

    public abstract int getLayoutId();

    public abstract void onViewBound(View view);

    public boolean isDialogCancelable() {
        return true;
    }

    public boolean isCanceledOnTouchOutside() {
        return true;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = new Dialog(requireContext(), getTheme());
        // Cancelable is set on the fragment, and DialogFragment carries that value to its dialog
        // itself.
        setCancelable(isDialogCancelable());
        dialog.setCanceledOnTouchOutside(isCanceledOnTouchOutside());
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflating with the dialog's context gives the layout the dialog's theme; passing false
        // for attach leaves adding the view to the fragment.
        View view = inflater.cloneInContext(getDialog().getContext()).inflate(getLayoutId(), container, false);
        onViewBound(view);
        return view;
    }

    public void showDialog(FragmentManager manager) {
        // The simple class name serves as the tag, so two dialogs of the same class share one tag.
        show(manager, getClass().getSimpleName());
    }
}
