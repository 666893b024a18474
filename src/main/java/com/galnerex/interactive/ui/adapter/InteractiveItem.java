/*
 * Turns either a textbook lesson category or an unfinished-work category into one list row model:
 * its category code, name, item count, icon resource and a formatted description line. Both
 * factories send the numeric code through a switch that picks an icon and a description string
 * resource, with the count formatted into that string. Codes without a case keep the word icon and
 * get the big-question text. Lesson rows take the icons for codes 1, 2 and 4 from getTypeIcon,
 * which picks a colour set by app id. Work rows use fixed drawables and record whether the
 * category is finished. getTypeName gives a short key for the code.
 */
package com.galnerex.interactive.ui.adapter;

import android.text.TextUtils;

import com.galnerex.interactive.R;
import com.ixnevel.corelib.core.AppConfigHelper;
import com.ixnevel.corelib.core.network.service.practice.entity.TextBookDetail;
import com.ixnevel.corelib.core.network.service.task.entity.XSUnFinishWorkDetailEntity;
import com.example.ui.util.ResourceUtils;

import java.util.List;

public class InteractiveItem {

	/**
	 * Numeric type code copied from the source bean; it selects the icon, the description and the
	 * getTypeName key.
	 */
	public int category;
	public int iconRes;
	/**
	 * Item count for the category, taken from problem_num for lessons or quantity for work, and
	 * formatted into description.
	 */
	public int quantity;
	public String name;
	public String description;
	/**
	 * Only fromLesson sets this to true; fromCategory leaves it false.
	 */
	public boolean selectable;
	/**
	 * Set only by fromCategory and null on lesson rows, so any code that reads it needs a
	 * work-built item.
	 */
	public XSUnFinishWorkDetailEntity.CategoryBean categoryBean;
	/**
	 * Set only by fromLesson and null on work rows.
	 */
	public TextBookDetail.LessonsBean.CategorysBean lessonCategory;
	/**
	 * Preload list copied from the lesson bean; fromCategory never sets it.
	 */
	public List<String> preload;
	/**
	 * Group label passed into fromLesson; null on work rows.
	 */
	public String groupName;
	/**
	 * True when the task's category was already answered (state 1); such rows reopen without the
	 * network check.
	 */
	public boolean finished;

	/**
	 * Builds a selectable row from a lesson category. The icon starts as the word drawable and the
	 * switch replaces it, so a code with no case here, such as 200, keeps the word icon and gets
	 * the big-question description. Example: code 2 with problem_num 5 gets getTypeIcon(2) and the
	 * sentence string formatted with 5.
	 */
	public static InteractiveItem fromLesson(TextBookDetail.LessonsBean.CategorysBean categorysBean, String groupName) {
		InteractiveItem interactiveItem = new InteractiveItem();
		interactiveItem.lessonCategory = categorysBean;
		int category = categorysBean.getCategory();
		interactiveItem.category = category;
		interactiveItem.selectable = true;
		interactiveItem.groupName = groupName;
		interactiveItem.name = categorysBean.getAname();
		int quantity = categorysBean.getProblem_num();
		interactiveItem.quantity = quantity;
		interactiveItem.preload = categorysBean.getPreload();
		// icon resource
		int iconRes = R.drawable.ssound_ic_types_word;
		switch (category) {
			case 1: {
				iconRes = getTypeIcon(1);
				interactiveItem.description = ResourceUtils.formatString(R.string.ssound_txt_interactive_type_words, quantity);
			}
			break;
			case 2: {
				iconRes = getTypeIcon(2);
				interactiveItem.description = ResourceUtils.formatString(R.string.ssound_txt_interactive_type_sentence, quantity);
			}
			break;
			case 3: {
				// Code 3 uses a fixed drawable instead of getTypeIcon, so its icon does not change
				// with the app id.
				iconRes = R.drawable.ssound_ic_types_article_dictation;
				interactiveItem.description = ResourceUtils.formatString(R.string.ssound_txt_interactive_type_lesson, quantity);
			}
			break;
			case 4: {
				iconRes = getTypeIcon(4);
				interactiveItem.description = ResourceUtils.formatString(R.string.ssound_txt_interactive_type_role_play, quantity);
			}
			break;
			// Codes 20 and 180 share the common description string; only their icons differ.
			case 20: {
				iconRes = R.drawable.ssound_ic_types_dictation;
				interactiveItem.description = ResourceUtils.formatString(R.string.ssound_txt_interactive_type_common, quantity);
			}
			break;
			case 180: {
				iconRes = R.drawable.ssound_ic_types_single_select;
				interactiveItem.description = ResourceUtils.formatString(R.string.ssound_txt_interactive_type_common, quantity);
			}
			break;
			case 181: {
				iconRes = R.drawable.ssound_ic_types_accomplish_sentence;
				interactiveItem.description = ResourceUtils.formatString(R.string.ssound_txt_interactive_type_big_question, quantity);
			}
			break;
			case 182: {
				// Codes 182 and 183 both use the ssound_txt_interactive_type_pian string and
				// differ only in icon.
				iconRes = R.drawable.ssound_ic_types_cloze;
				interactiveItem.description = ResourceUtils.formatString(R.string.ssound_txt_interactive_type_pian, quantity);
			}
			break;
			case 183: {
				iconRes = R.drawable.ssound_ic_types_reading;
				interactiveItem.description = ResourceUtils.formatString(R.string.ssound_txt_interactive_type_pian, quantity);
			}
			break;
			case 184: {
				iconRes = R.drawable.ssound_ic_types_complete;
				interactiveItem.description = ResourceUtils.formatString(R.string.ssound_txt_interactive_type_big_question, quantity);
			}
			break;
			case 185: {
				iconRes = R.drawable.ssound_ic_types_translate;
				interactiveItem.description = ResourceUtils.formatString(R.string.ssound_txt_interactive_type_big_question, quantity);
			}
			break;
			case 186: {
				iconRes = R.drawable.ssound_ic_types_composition;
				interactiveItem.description = ResourceUtils.formatString(R.string.ssound_txt_interactive_type_big_question, quantity);
			}
			break;
			default: {
				interactiveItem.description = ResourceUtils.formatString(R.string.ssound_txt_interactive_type_big_question, quantity);
			}
			break;
		}
		interactiveItem.iconRes = iconRes;
		return interactiveItem;
	}

	/**
	 * Builds a row from an unfinished-work category. Unlike fromLesson, it uses a fixed drawable
	 * for every listed code and adds a case for 200. It leaves selectable false and leaves
	 * preload, lessonCategory and groupName null.
	 */
	public static InteractiveItem fromCategory(XSUnFinishWorkDetailEntity.CategoryBean categoryBean) {
		InteractiveItem interactiveItem = new InteractiveItem();
		interactiveItem.categoryBean = categoryBean;
		int category = categoryBean.category;
		interactiveItem.category = category;
		interactiveItem.name = categoryBean.name;
		interactiveItem.quantity = categoryBean.quantity;
		// Only state 1 counts as finished; any other state value leaves this false.
		interactiveItem.finished = categoryBean.state == 1;

		int iconRes = R.drawable.ssound_ic_types_word;
		switch (category) {
			case 1: {
				// This reassigns the drawable the variable already holds, so code 1 and unmatched
				// codes show the same icon.
				iconRes = R.drawable.ssound_ic_types_word;
				interactiveItem.description = ResourceUtils.formatString(R.string.ssound_txt_interactive_type_words, categoryBean.quantity);
			}
			break;
			case 2: {
				iconRes = R.drawable.ssound_ic_types_sentence;
				interactiveItem.description = ResourceUtils.formatString(R.string.ssound_txt_interactive_type_sentence, categoryBean.quantity);
			}
			break;
			case 3: {
				iconRes = R.drawable.ssound_ic_types_article_dictation;
				interactiveItem.description = ResourceUtils.formatString(R.string.ssound_txt_interactive_type_lesson, categoryBean.quantity);
			}
			break;
			case 4: {
				iconRes = R.drawable.ssound_ic_types_playrole;
				interactiveItem.description = ResourceUtils.formatString(R.string.ssound_txt_interactive_type_role_play, categoryBean.quantity);
			}
			break;
			case 20: {
				iconRes = R.drawable.ssound_ic_types_dictation;
				interactiveItem.description = ResourceUtils.formatString(R.string.ssound_txt_interactive_type_common, categoryBean.quantity);
			}
			break;
			case 180: {
				iconRes = R.drawable.ssound_ic_types_single_select;
				interactiveItem.description = ResourceUtils.formatString(R.string.ssound_txt_interactive_type_common, categoryBean.quantity);
			}
			break;
			case 181: {
				iconRes = R.drawable.ssound_ic_types_accomplish_sentence;
				interactiveItem.description = ResourceUtils.formatString(R.string.ssound_txt_interactive_type_big_question, categoryBean.quantity);
			}
			break;
			case 182: {
				iconRes = R.drawable.ssound_ic_types_cloze;
				interactiveItem.description = ResourceUtils.formatString(R.string.ssound_txt_interactive_type_pian, categoryBean.quantity);
			}
			break;
			case 183: {
				iconRes = R.drawable.ssound_ic_types_reading;
				interactiveItem.description = ResourceUtils.formatString(R.string.ssound_txt_interactive_type_pian, categoryBean.quantity);
			}
			break;
			case 184: {
				iconRes = R.drawable.ssound_ic_types_complete;
				interactiveItem.description = ResourceUtils.formatString(R.string.ssound_txt_interactive_type_big_question, categoryBean.quantity);
			}
			break;
			case 185: {
				iconRes = R.drawable.ssound_ic_types_translate;
				interactiveItem.description = ResourceUtils.formatString(R.string.ssound_txt_interactive_type_big_question, categoryBean.quantity);
			}
			break;
			case 186: {
				iconRes = R.drawable.ssound_ic_types_composition;
				interactiveItem.description = ResourceUtils.formatString(R.string.ssound_txt_interactive_type_big_question, categoryBean.quantity);
			}
			break;
			case 200: {
				iconRes = R.drawable.ssound_ic_types_open;
				interactiveItem.description = ResourceUtils.formatString(R.string.ssound_txt_interactive_type_big_question, categoryBean.quantity);
			}
			break;
			// Codes with no case keep the word icon set before the switch and get the big-question
			// text.
			default: {
				interactiveItem.description = ResourceUtils.formatString(R.string.ssound_txt_interactive_type_big_question, categoryBean.quantity);
			}
			break;
		}
		interactiveItem.iconRes = iconRes;
		return interactiveItem;
	}

	/**
	 * Returns a short key that is never null. Code 1 gives "word", 2 gives "sentence" and 4 gives
	 * "rolePlay". Every other code gives its decimal text, so 3 gives "3" and 181 gives "181".
	 */
	public String getTypeName() {
		String name = "";
		switch (category) {
			case 1:
				name = "word";
				break;
			case 2:
				name = "sentence";
				break;
			case 4:
				name = "rolePlay";
				break;
			default:
				name = category + "";
		}
		return name;
	}

	// Icon set depends on the configured app id
	private static int getTypeIcon(int type) {
		// Reads the app id on every call, so a row built later reflects the current config. "ats"
		// and the second id each get their own drawable set; any other id, null included, gets the
		// default set.
		String appId = AppConfigHelper.instance().getAppId();
		int icon;
		if (TextUtils.equals(appId, "ats")) {
			if (type == 1) {
				icon = R.drawable.ssound_ic_practice_types_word_blue;
			} else if (type == 2) {
				icon = R.drawable.ssound_ic_practice_types_sent_blue;
			} else {
				icon = R.drawable.ssound_ic_practice_types_role_blue;
			}
		} else if (TextUtils.equals(appId, "YOUR_APP_ID")) {
			if (type == 1) {
				icon = R.drawable.ssound_ic_practice_types_word_green;
			} else if (type == 2) {
				icon = R.drawable.ssound_ic_practice_types_sent_green;
			} else {
				icon = R.drawable.ssound_ic_practice_types_role_green;
			}
		} else {
			if (type == 1) {
				icon = R.drawable.ssound_ic_practice_types_word;
			} else if (type == 2) {
				icon = R.drawable.ssound_ic_practice_types_sent;
			} else {
				icon = R.drawable.ssound_ic_practice_types_role;
			}
		}
		return icon;
	}
}
