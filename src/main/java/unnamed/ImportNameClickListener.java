/*
 * Dialog button listener that trims the typed name and checks it with the validator. When
 * isPackageHidden accepts the name, the import window reloads its list; otherwise an alert shows
 * the name in a formatted message with a plain OK button.
 */
package unnamed;

import android.content.DialogInterface;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.lorsaza.gphone.app2sd.IO.ImportWnd;

/* Initial validate name */
public final class ImportNameClickListener implements DialogInterface.OnClickListener
{
	public final ImportWnd importWnd;
	public final EditText input;
	public final AppDataSource validator;

	public ImportNameClickListener(ImportWnd importWnd, EditText input, AppDataSource validator)
	{
		this.importWnd = importWnd;
		this.input = input;
		this.validator = validator;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		String markedToHideRaw = input.getText().toString();
		// Spaces around the input never reach the check; for example, " abc " is tested as "abc".
		String processedText = markedToHideRaw.trim();
		
		label52:
		{
			// The labeled blocks only route control: the break after the refresh skips the alert.
			if (validator.isPackageHidden(processedText))
			{
				label43:
				{
					int firstIndex = ImportWnd.FIRST_INDEX;
					importWnd.refreshList(false);
				}
				
				break label52;
			}
			
			AlertDialog.Builder builder = new AlertDialog.Builder(importWnd);
			builder.setTitle(2131886377);
			
			// The trimmed text, not the raw input, fills the message placeholder.
			String formattedMessage = importWnd.getString(2131886727, processedText);
			builder.setMessage(formattedMessage);
			
			int okay = android.R.string.ok;
			builder.setPositiveButton(okay, null);
			builder.show();
		}
	}
}
