/*
 * Provides one TextWatcher shared by several unrelated fields. switchingField selects the behavior
 * and field holds the object it acts on. Mode 0 shows an animated hint while text is present and
 * hides it when the text is empty. Mode 1 posts a task to a dropdown's view, mode 2 flips a check
 * box before each change, and every other value calls into a TextInputLayout.
 */
package app.core.v100800;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.google.android.material.textfield.TextInputLayout;

public final class FieldTextWatcher implements TextWatcher {
   /**
    * Each branch casts field to its own type, so a mode paired with the wrong object fails with
    * ClassCastException.
    */
   public final int switchingField;
   public final Object field;

   public FieldTextWatcher(int switchingField, Object field) {
      this.switchingField = switchingField;
      this.field = field;
   }

   @Override
   public final void afterTextChanged(Editable editable) {
      int mode = this.switchingField;
      Object target = this.field;
      switch(mode) {
      case 0:
         if (editable.length() > 0) {
            AnimatedHint hint = (AnimatedHint)target;
            // The show animation is not restarted while the hint state is already active, and the
            // opposite animator is cancelled first so the two do not overlap here.
            if (!hint.state.isActive()) {
               hint.hideAnimator.cancel();
               hint.showAnimator.start();
            }
         } else {
            AnimatedHint hint = (AnimatedHint)target;
            hint.showAnimator.cancel();
            hint.hideAnimator.start();
         }

         return;
      case 1:
         DropdownMenuHolder holder = (DropdownMenuHolder)target;
         View view = DropdownMenuHolder.getDropdownView(holder, holder.inputLayout.getEditText());
         // The task runs later on the view's message queue, not inside this callback.
         view.post(new TickRunnable(11, this, view));
         return;
      case 2:
         break;
      default:
         TextInputLayout layout = (TextInputLayout)target;
         layout.r(!layout.w0, false);
         // The length update runs only when the layout's l flag is set.
         if (layout.l) {
            layout.m(editable.length());
         }
      }

   }

   @Override
   public final void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
      switch(this.switchingField) {
      case 2:
         CheckableHolder holder = (CheckableHolder)this.field;
         // Runs before every edit, so each keystroke flips the check box once.
         holder.checkBox.setChecked(!CheckableHolder.isChecked(holder));
      default:
      }
   }

   @Override
   public final void onTextChanged(CharSequence sequence, int start, int before, int count) {
   }
}
