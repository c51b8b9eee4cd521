/*
 * Handles the confirm button of a save-style dialog. It reads a name from an EditText and builds a
 * PDF path under the folder shown in currentFolderText. Depending on the action string, it then
 * splits pages, downloads or embeds an attachment, flattens, or saves a copy. When the target file
 * already exists, it builds an overwrite prompt and hands the write to SplitOverwriteListener,
 * SplitConfirmListener or SaveOverwriteListener. Those listeners read the same WindPDFView fields
 * back, so outputPath must be set before any prompt is shown. Cancel buttons go to
 * FocusFieldListener or DismissRefocusListener.
 */
package com.ixvazo.reader.core;

import android.app.AlertDialog;
import android.graphics.PointF;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvazo.reader.core.view.PageViewInterface;

import java.io.File;
import java.util.ArrayList;

/**
 * Holds the arguments captured when the dialog was built; attachmentIndex is only read for
 * fileDownload, and pageIndex and point only for fileAttach.
 */
class ConfirmClickListener implements android.view.View.OnClickListener{

	/**
	 * Package-visible so the overwrite listeners can reach the view through their parent
	 * reference.
	 */
	final WindPDFView pdfView;
	private final EditText nameField;
	private final String action;
	private final int attachmentIndex;
	private final int pageIndex;
	private final PointF point;
	
	ConfirmClickListener(WindPDFView view, EditText edittext, String action, int index, int pageIndex, PointF point){
		this.pdfView = view;
		this.nameField = edittext;
		this.action = action;
		this.attachmentIndex = index;
		this.pageIndex = pageIndex;
		this.point = point;
	}
	
	/**
	 * Steps run in order: clear busy, validate the name, set outputPath, then either write at once
	 * or show a prompt whose listener finishes the work.
	 */
	public void onClick(View v) {
		
		// Cleared before any check, so the view leaves its busy state even when the name is empty
		// and nothing is written.
		pdfView.setBusy(false);
		
		// An empty name stops here with a toast, and pdfView.alertDialog is not dismissed on this
		// path; fileAttach shows a different message from every other action.
		if (nameField.getText().toString().equals("")){
			if (action.equals("fileAttach"))
				Toast.makeText(pdfView.getContext(), "파일을 선택하세요", Toast.LENGTH_SHORT).show();
			else
				Toast.makeText(pdfView.getContext(), "파일명을 입력하세요", Toast.LENGTH_SHORT).show();
		}
		else{
			// Paths are joined by plain concatenation, so the folder text must already end with a
			// separator; e.g. folder /sdcard/Docs/ and name report give /sdcard/Docs/report.pdf.
			pdfView.outputPath = pdfView.currentFolderText.getText() + nameField.getText().toString() + ".pdf";
			
			// Existence is checked against the plain name, except for per-page splits, whose files
			// are named split_<name>_<n>.pdf and checked below.
			File outputFile = new File(pdfView.outputPath);
			
			AlertDialog.Builder dialog;
			
			// split does its own existence checks; the other actions use outputFile in the branch
			// below, except fileAttach, which takes that branch whether or not the file exists.
			if (action.equals("split")){
				// split
				
				if (pdfView.splitFilesCheckBox.isChecked()){
					// split each page
					
					// The pages the loops below write, and the last of their files that exists.
					ArrayList<String> pages = new ArrayList<String>();
					// With both modes checked, pages holds the from-to numbers followed by the
					// selected ones; e.g. 3 to 5 plus list [8] gives 3, 4, 5, 8. Non-numeric input
					// throws NumberFormatException.
					if (pdfView.continuousCheck.isChecked())
						for (int i=Integer.valueOf(pdfView.startPageInput.getText().toString()); i<=Integer.valueOf(pdfView.endPageEdit.getText().toString()); i++)
							pages.add(String.valueOf(i));
					if (pdfView.selectedPagesCheck.isChecked())
						pages.addAll(pdfView.splitPageList);
					File pageFile = null;
					for (String page : pages){
						// Names use each entry's raw text, so a page listed twice is simply
						// checked twice.
						File f = new File(pdfView.currentFolderText.getText() + "split_" + nameField.getText().toString() + "_" + page + ".pdf");
						if (f.exists())
							pageFile = f;
					}
					
					// Any collision defers all writing to SplitOverwriteListener, so none of the
					// per-page files is written until the user confirms.
					if (pageFile != null){
						// duplicate dialog
						
						TextView title = new TextView(pdfView.getContext());
						title.setTextColor(0xff1186b1);
						title.setPadding(pdfView.m_core.dpToPixel(pdfView.getContext(), 10),
								pdfView.m_core.dpToPixel(pdfView.getContext(), 10),
								0, 
								pdfView.m_core.dpToPixel(pdfView.getContext(), 10));
						// Sizes are pixels converted from dp, smaller on tablets: title 20 dp and
						// message 22 dp, against 22 and 25 dp on phones.
						title.setTextSize(TypedValue.COMPLEX_UNIT_PX, 
								pdfView.m_core.isTablet ? pdfView.m_core.dpToPixel(pdfView.getContext(), 20) : pdfView.m_core.dpToPixel(pdfView.getContext(), 22));
						if (pdfView.typeface != null)
							title.setTypeface(pdfView.typeface);
						
						TextView message = new TextView(pdfView.getContext());
						message.setGravity(Gravity.CENTER);
						message.setPadding(0, 
								pdfView.m_core.dpToPixel(pdfView.getContext(), 10), 
								0, 
								pdfView.m_core.dpToPixel(pdfView.getContext(), 10));
						message.setTextSize(TypedValue.COMPLEX_UNIT_PX, 
								pdfView.m_core.isTablet ? pdfView.m_core.dpToPixel(pdfView.getContext(), 22) : pdfView.m_core.dpToPixel(pdfView.getContext(), 25));
						if (pdfView.typeface != null)
							message.setTypeface(pdfView.typeface);

						
						title.setText("다른 이름으로 저장");
						
						message.setText(pageFile.getPath() + "은 이미 있습니다\n파일을 덮어쓸까요?");
						
						// Confirm reruns the per-page split through SplitOverwriteListener; cancel
						// only makes the name field focusable again and writes nothing.
						dialog = new AlertDialog.Builder(pdfView.getContext())
						.setCustomTitle(title)
						.setView(message)
						.setPositiveButton("확인", new SplitOverwriteListener(this, nameField))
						.setNegativeButton("취소", new FocusFieldListener(nameField));
						
						dialog.show();
					}
					else{
						// No collision, so each page is written now without a prompt.
						if (pdfView.continuousCheck.isChecked()){
							// from-to pages selected
							
							pdfView.splitStart = Integer.valueOf(pdfView.startPageInput.getText().toString());
							pdfView.splitEnd = Integer.valueOf(pdfView.endPageEdit.getText().toString());
						
							// Inclusive loop: start 2 and end 4 call splitPage with (2,2), (3,3)
							// and (4,4); if start is greater than end, nothing is written.
							for (int i=pdfView.splitStart; i<=pdfView.splitEnd; i++){
								pdfView.outputPath = pdfView.currentFolderText.getText() + "split_" + nameField.getText().toString() + "_" + String.valueOf(i) + ".pdf";
								pdfView.splitPage(pdfView.outputPath, i, i);
							}
						}
						if (pdfView.selectedPagesCheck.isChecked()){
							// range pages selected
							
							for (int i=0; i<pdfView.splitPageList.size(); i++){
								// List entries are page-number strings, parsed again for both
								// splitPage bounds.
								pdfView.outputPath = pdfView.currentFolderText.getText() + "split_" + nameField.getText().toString() + "_" + pdfView.splitPageList.get(i) + ".pdf";
								pdfView.splitPage(pdfView.outputPath, Integer.valueOf(pdfView.splitPageList.get(i)), Integer.valueOf(pdfView.splitPageList.get(i)));
							}
						}
						pdfView.alertDialog.dismiss();
						// outputPath was overwritten on each pass, so the toast names only the
						// last file written.
						Toast.makeText(pdfView.getContext(), pdfView.outputPath + " 경로로 저장을 완료하였습니다", Toast.LENGTH_SHORT).show();
					}
				}
				else{
					// don't split each page
					
					if (outputFile.exists()){
						// duplicate dialog
						
						TextView title = new TextView(pdfView.getContext());
						title.setTextColor(0xff1186b1);
						title.setPadding(pdfView.m_core.dpToPixel(pdfView.getContext(), 10),
								pdfView.m_core.dpToPixel(pdfView.getContext(), 10),
								0, 
								pdfView.m_core.dpToPixel(pdfView.getContext(), 10));
						title.setTextSize(TypedValue.COMPLEX_UNIT_PX, 
								pdfView.m_core.isTablet ? pdfView.m_core.dpToPixel(pdfView.getContext(), 20) : pdfView.m_core.dpToPixel(pdfView.getContext(), 22));
						if (pdfView.typeface != null)
							title.setTypeface(pdfView.typeface);
						
						TextView message = new TextView(pdfView.getContext());
						message.setGravity(Gravity.CENTER);
						message.setPadding(0, 
								pdfView.m_core.dpToPixel(pdfView.getContext(), 10), 
								0, 
								pdfView.m_core.dpToPixel(pdfView.getContext(), 10));
						message.setTextSize(TypedValue.COMPLEX_UNIT_PX, 
								pdfView.m_core.isTablet ? pdfView.m_core.dpToPixel(pdfView.getContext(), 22) : pdfView.m_core.dpToPixel(pdfView.getContext(), 25));
						if (pdfView.typeface != null)
							message.setTypeface(pdfView.typeface);

						
						title.setText("다른 이름으로 저장");
						
						message.setText(pdfView.outputPath + "은 이미 있습니다\n파일을 덮어쓸까요?");
						
						// Here confirm goes to SplitConfirmListener, which writes the single
						// combined file to outputPath.
						dialog = new AlertDialog.Builder(pdfView.getContext())
						.setCustomTitle(title)
						.setView(message)
						.setPositiveButton("확인", new SplitConfirmListener(this, nameField))
						.setNegativeButton("취소", new FocusFieldListener(nameField));
						
						dialog.show();
					}
					else{
						// If both boxes are checked, splitPage writes the range and splitRangePage
						// then writes to the same outputPath.
						if (pdfView.continuousCheck.isChecked()){
							pdfView.splitStart = Integer.valueOf(pdfView.startPageInput.getText().toString());
							pdfView.splitEnd = Integer.valueOf(pdfView.endPageEdit.getText().toString());
							
							pdfView.splitPage(pdfView.outputPath, pdfView.splitStart, pdfView.splitEnd);
						}
							
						if (pdfView.selectedPagesCheck.isChecked()){
							// For a single-file split, the selected pages are passed as
							// pendingText rather than splitPageList.
							pdfView.splitRangePage(pdfView.outputPath, pdfView.pendingText);
						}
						
						pdfView.alertDialog.dismiss();
						Toast.makeText(pdfView.getContext(), pdfView.outputPath + " 경로로 저장을 완료하였습니다", Toast.LENGTH_SHORT).show();
					}
				}
			}
			else if (action.equals("fileAttach") || !outputFile.exists()){
				// attachment, flatten, and no duplicate save
				
				if (action.equals("fileDownload")){
					// attachment download
					
					pdfView.m_core.downloadAttachmentFile(attachmentIndex, pdfView.outputPath);
					
					Toast.makeText(pdfView.getContext(), pdfView.outputPath + " 경로로 저장을 완료하였습니다", Toast.LENGTH_SHORT).show();
				}
				else if (action.equals("fileAttach")){
					// attachment embed
					
					PageViewInterface pv = (PageViewInterface) pdfView.m_readerView.getDisplayedView(pageIndex);
					// The displayed view is fetched first and redrawn with updatePartOfPage after
					// addAttachment, so the new annotation shows.
					int pagenum = pdfView.m_pPDFDoc.GetPDFPage(pageIndex);
					// Same text as pdfView.outputPath, rebuilt locally and passed as the last
					// argument of addAttachment.
					String outputPath = pdfView.currentFolderText.getText() + nameField.getText().toString() + ".pdf";
					
					pdfView.m_pPDFDoc.addAttachment(pagenum, pageIndex, point, pdfView.attachmentIconName, pdfView.attachmentFlags, pdfView.m_core.getUser(),
							"File Attachment", outputPath);
					
					pv.updatePartOfPage(null, true);

				}
				else if (action.equals("flatten")){
					// flatten pdf
					
					pdfView.flattenPending = true;
					// The return skips the progressDialog and alertDialog dismiss calls below.
					pdfView.flattenTask.execute(pdfView.outputPath);
					return;
				}
				else{
					// save as
					
					pdfView.saveAs(pdfView.outputPath);
					Toast.makeText(pdfView.getContext(), pdfView.outputPath + " 경로로 저장을 완료하였습니다", Toast.LENGTH_SHORT).show();
				}
				
				// progressDialog may be null when none was shown, hence the check.
				if (pdfView.progressDialog != null)
					pdfView.progressDialog.dismiss();
				
				pdfView.alertDialog.dismiss();
		    }
			else{
				// duplicate dialog
				
				TextView title = new TextView(pdfView.getContext());
				title.setTextColor(0xff1186b1);
				title.setPadding(pdfView.m_core.dpToPixel(pdfView.getContext(), 10),
						pdfView.m_core.dpToPixel(pdfView.getContext(), 10),
						0, 
						pdfView.m_core.dpToPixel(pdfView.getContext(), 10));
				title.setTextSize(TypedValue.COMPLEX_UNIT_PX, 
						pdfView.m_core.isTablet ? pdfView.m_core.dpToPixel(pdfView.getContext(), 20) : pdfView.m_core.dpToPixel(pdfView.getContext(), 22));
				if (pdfView.typeface != null)
					title.setTypeface(pdfView.typeface);
				
				TextView message = new TextView(pdfView.getContext());
				message.setGravity(Gravity.CENTER);
				message.setPadding(0, 
						pdfView.m_core.dpToPixel(pdfView.getContext(), 10), 
						0, 
						pdfView.m_core.dpToPixel(pdfView.getContext(), 10));
				message.setTextSize(TypedValue.COMPLEX_UNIT_PX, 
						pdfView.m_core.isTablet ? pdfView.m_core.dpToPixel(pdfView.getContext(), 22) : pdfView.m_core.dpToPixel(pdfView.getContext(), 25));
				if (pdfView.typeface != null)
					message.setTypeface(pdfView.typeface);

				
				title.setText("다른 이름으로 저장");
				
				message.setText(pdfView.outputPath + "은 이미 있습니다\n파일을 덮어쓸까요?");
				
				// Confirm passes action and attachmentIndex to SaveOverwriteListener so it can
				// redo the download, flatten or save; cancel dismisses the prompt and refocuses
				// the name field.
				dialog = new AlertDialog.Builder(pdfView.getContext())
				.setCustomTitle(title)
				.setView(message)
				.setPositiveButton("확인", new SaveOverwriteListener(this, action,attachmentIndex, nameField))
				.setNegativeButton("취소", new DismissRefocusListener(nameField));
					
				dialog.show();
			}
		}
	}
	
}
