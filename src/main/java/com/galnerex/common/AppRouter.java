/*
 * Opens app screens by route path through ARouter, so callers never reference the target activity
 * classes. Each public method builds a route, attaches its arguments as extras under string keys,
 * and navigates. The receiving screen must read those extras under the same keys and types.
 * Shorter overloads fill in default arguments and delegate to the fuller variant. Variants that
 * take a context and a RouteLostCallback hand both to ARouter's navigation call. The only state
 * kept is the lazily created single instance.
 */
package com.galnerex.common;

import android.content.Context;
import android.os.Parcelable;
import android.widget.Toast;

import com.alibaba.android.arouter.launcher.ARouter;
import com.galnerex.common.callback.RouteLostCallback;
import com.galnerex.core.security.crypto.AppConfig;
import com.galnerex.common.entity.AnswerRecord;
import com.galnerex.common.entity.InteractiveAnswerDetail;
import com.galnerex.common.entity.ResultEntity;

import java.util.ArrayList;

/**
 * Holds no per-call state, so one instance serves every caller; all navigation goes through
 * ARouter's own singleton.
 */
public class AppRouter {

	/**
	 * Null until the first getInstance call creates it; later calls reuse it.
	 */
	private static AppRouter instance;

	private AppRouter() {
	}

	public static AppRouter getInstance() {
		// Creates the instance on the first call only; every later call returns the same object.
		if (instance == null) {
			instance = new AppRouter();
		}
		return instance;
	}

	//===================================================================================webview

	public void openBrowser(Context context, String url, RouteLostCallback routeLostCallback) {
		// The browser screen reads the address from the "URL" extra. The callback goes to
		// ARouter's navigation so the caller hears about a lookup that does not resolve.
		ARouter.getInstance().build("/h5/activity_browser")
				.withString("URL", url).navigation(context, routeLostCallback);
	}

	//====================================================================================login_ui

	public void openLogin() {
		ARouter.getInstance().build("/login/activity_login")
				.navigation();
	}

	public void openFindPassword() {
		ARouter.getInstance().build("/login/activity_find_password")
				.navigation();
	}

	/**
	 * Uses the same "MOBILE" key as openRegisterOne, so both screens read the number under one
	 * name.
	 */
	public void openFindPasswordByMobile(String mobile) {
		ARouter.getInstance().build("/login/activity_find_password_by_mobile")
				.withString("MOBILE", mobile).navigation();
	}

	public void openRegisterOne(String mobile) {
		ARouter.getInstance().build("/login/activity_register_one")
				.withString("MOBILE", mobile).navigation();
	}

	public void openRegister() {
		ARouter.getInstance().build("/login/activity_register")
				.navigation();
	}

	//================================================================================[=== main_me ===]

	public void openMy() {
		ARouter.getInstance().build("/my/activity_my")
				.navigation();
	}

	public void openCommonProblem() {
		ARouter.getInstance().build("/my/activity_common_problem")
				.navigation();
	}

	public void openUserNeedKnow() {
		ARouter.getInstance().build("/my/activity_user_need_know")
				.navigation();
	}

	public void openAddClass() {
		ARouter.getInstance().build("/my/activity_add_class")
				.navigation();
	}

	public void openMyClass() {
		ARouter.getInstance().build("/my/activity_my_class")
				.navigation();
	}

	public void openFeedBack() {
		ARouter.getInstance().build("/my/activity_feed_back")
				.navigation();
	}

	public void openVipCenter(Context context, RouteLostCallback routeLostCallback) {
		// When the configured app id equals this fixed value, no route is built and the callback
		// is never called. The user only sees a short toast saying membership has expired and must
		// be bought again.
		if ("nb160192a48045f27o".equals(AppConfig.getInstance().getAppId())) {
			Toast.makeText(context, "会员已过期，请重新购买", Toast.LENGTH_SHORT).show();
		} else {
			ARouter.getInstance().build("/pay/activity_vip_center")
					.navigation(context, routeLostCallback);
		}
	}


	//=============================================================================exam(mock_exam)

	public void openAnswerHome(Context context, String pagerId, String taskId, String examName, boolean isH5, RouteLostCallback routeLostCallback) {
		// Passes an empty string as created, so the answer home screen always receives that extra,
		// never an absent one.
		openAnswerHome(context, "", pagerId, taskId, examName, isH5, routeLostCallback);
	}

	public void openAnswerHome(Context context, String created, String pagerId, String taskId, String examName, boolean isH5, RouteLostCallback routeLostCallback) {
		// All five keys share the "answer_home_a." prefix. The target screen must read each one
		// with the same name and type (four strings, one boolean).
		ARouter.getInstance().build("/mock_exam/activity_answer_home")
				.withString("answer_home_a.created", created)
				.withString("answer_home_a.pager_id", pagerId)
				.withString("answer_home_a.task_id", taskId)
				.withString("answer_home_a.exam_name", examName)
				.withBoolean("answer_home_a.is_h5", isH5)
				.navigation(context, routeLostCallback);
	}

	public void openSchoolReport(Context context, String resultId, boolean isH5, RouteLostCallback routeLostCallback) {
		// Defaults eType to 0, so callers without an exam type still send
		// "school_report_a.e_type".
		openSchoolReport(context, resultId, isH5, 0, routeLostCallback);
	}

	public void openSchoolReport(Context context, String resultId, boolean isH5, int eType, RouteLostCallback routeLostCallback) {
		ARouter.getInstance().build("/mock_exam/activity_school_report")
				.withString("school_report_a.result_id", resultId)
				.withBoolean("school_report_a.is_h5", isH5)
				.withInt("school_report_a.e_type", eType)
				.navigation(context, routeLostCallback);
	}

	public void openPendingUpload() {
		ARouter.getInstance().build("/mock_exam/activity_pending_upload")
				.navigation();
	}

	//==============================================================================interactive_ui

	public void openWroogBook(boolean isWroog) {
		// The path and the "xs_wroog_book_is_wroog" key are matched as exact strings, so their
		// spelling must stay in step with the receiving screen.
		ARouter.getInstance().build("/interactive/activity_wroog_book")
				.withBoolean("xs_wroog_book_is_wroog", isWroog).navigation();
	}

	//=======================================================================================[main]

	public void openHome() {
		ARouter.getInstance().build("/main/activity_home")
				.navigation();
	}


	//=======================================================================================[practice]

	public void openChooseBook(Parcelable parcelable) {
        // Accepts any Parcelable, so the receiver must know the concrete type stored under
        // "practice_period".
        ARouter.getInstance().build("/practice/activity_choose_book")
                .withParcelable("practice_period", parcelable)
                .navigation();
	}

	public void openNotStarted(ArrayList<Parcelable> datum) {
        // Goes to a /task route even though it sits in the practice group. The whole list travels
        // under one key.
        ARouter.getInstance().build("/task/activity_not_started")
                .withParcelableArrayList("task_not_started.list", datum)
                .navigation();
	}


	//====================================================================================interactive

	public void openPhoneSkill(String phone){
	    // Sends empty strings for unit, book and lesson ids, so the screen always gets all four
	    // extras.
	    openPhoneSkill(phone,"","","");
    }

	public void openPhoneSkill(String phone,String unitId,String bookId,String lessonId) {
        ARouter.getInstance().build("/interactive/activity_phone_skill")
                .withString("phone_skill.phone", phone)
				.withString("phone_skill.unit_id", unitId)
				.withString("phone_skill.book_id", bookId)
				.withString("phone_skill.lesson_id", lessonId)
                .navigation();
	}


	//===================================================================================dubbing学习

	public void openDubbingDesc(String resultId,String category) {
		// Reuses the "composition_work_detail." keys that openCompositionWorkDetail sends, so the
		// dubbing screen reads its id and category under those names.
		ARouter.getInstance().build("/dubbing/activity_dubbing_desc")
				.withString("composition_work_detail.result_id", resultId)
				.withString("composition_work_detail.category",category)
				.navigation();
	}

	public void openExerciseRecord(ResultEntity entity) {
		// The entity is sent as a Parcelable under "DubbingPreviewListActivity.videoDubbing". The
		// receiver reads it back from that key.
		ARouter.getInstance().build("/dubbing/activity_exercise_record")
				.withParcelable("DubbingPreviewListActivity.videoDubbing", entity)
				.navigation();
	}


	//===================================================================================mcomposition

	public void openCompositionWorkDetail(String resultId,String title,String category) {
		// The route string, including its capital "Detail", must match the registered path
		// character for character or no screen opens.
		ARouter.getInstance().build("/mcomposition/activity_composition_work_Detail")
				.withString("composition_work_detail.result_id", resultId)
				.withString("composition_work_detail.title", title)
				.withString("composition_work_detail.category",category)
				.navigation();
	}

	public void openCompositionScoreDetail(String resultId, String category, String title) {
		// The result id key uses the "composition_work_score_detail." prefix, while category and
		// title use "composition_work_scoredetail.". Each must match exactly what the screen
		// reads.
		ARouter.getInstance().build("/mcomposition/activity_composition_work_score_Detail")
				.withString("composition_work_score_detail.result_id",resultId)
				.withString("composition_work_scoredetail.category",category)
				.withString("composition_work_scoredetail.title",title)
				.navigation();
	}

    //=======================================================================================preview

    public void openInteractiveTaskResult(String resultId) {
		// The same route is opened three ways. Here only the result id is sent, so the screen gets
		// no unit, book or lesson extras.
		ARouter.getInstance().build("/interactive/activity_interactive_task")
                .withString("task_detail.result_id", resultId)
                .navigation();
    }

    public void openInteractiveTask(String unitId, String bookId, String lessonId, String fullName,String titleName) {
		// This variant starts from course position: unit, book, lesson, full name and title, with
		// no result id.
		ARouter.getInstance().build("/interactive/activity_interactive_task")
                .withString("task_detail.unit_id", unitId)
                .withString("task_detail.book_id", bookId)
                .withString("task_detail.lesson_id", lessonId)
                .withString("task_detail.full_name", fullName)
				.withString("task_detail.title_name", titleName)
                .navigation();
    }

    public void openInteractiveTaskContinue(String resultId,String cmd) {
		// Sends the result id plus a continue command under a separate key; the screen sees both.
		ARouter.getInstance().build("/interactive/activity_interactive_task")
                .withString("task_detail.result_id", resultId)
                .withString("xs_parcelable_role_play_cmd_continue", cmd)
                .navigation();
    }

    //================================================================================preview_ui

    public void openJobTaskWords() {
        // Words is the only non-preview task routed here through navigateJobTask rather than
        // navigatePreview. Both helpers send no extras.
        navigateJobTask("/interactive/activity_job_task_words");
    }
    public void openJobTaskWordsPreview() {
        navigatePreview("/interactive/activity_job_task_words_preview");
    }

    public void openJobTaskSentencePreview() {
        navigatePreview("/interactive/activity_job_task_sentence_preview");
    }
    public void openJobTaskTextPreview() {
        navigatePreview("/interactive/activity_job_task_text_preview");
    }
    public void openJobTaskDictationPreview() {
        navigatePreview("/interactive/activity_job_task_dictation_preview");
    }
    /**
     * Has the same body as navigateJobTask; each just opens the given path with no arguments.
     */
    private void navigatePreview(String path) {
		ARouter.getInstance().build(path)
                .navigation();
    }


    //==================================================================================task_work

    private void navigateJobTask(String path) {
		// Used by the non-preview job task openers. It attaches nothing, so those screens receive
		// no extras from this class.
		ARouter.getInstance().build(path)
                .navigation();
    }

    public void openJobTaskSentence() {
        navigateJobTask("/interactive/activity_job_task_sentence");
    }

    public void openJobTaskText() {
        navigateJobTask("/interactive/activity_job_task_text");
    }

    public void openJobTaskRolePlay() {
        navigateJobTask("/interactive/activity_job_task_role_play");
    }

    public void openJobTaskDictation() {
        navigateJobTask("/interactive/activity_job_task_dictation");
    }

    public void openJobTaskClose() {
        navigateJobTask("/interactive/activity_job_task_close");
    }

    public void openJobTaskCompletion() {
        navigateJobTask("/interactive/activity_job_task_completion");
    }

    /** A writing homework is answered on the composition screen, as its homework card opens it. */
    public void openJobTaskWriting(InteractiveAnswerDetail detail) {
        // The detail must be non-null, since its fields are read directly. Its numeric category
        // becomes text for the composition screen, for example 3 becomes "3".
        openCompositionWorkDetail(detail.resultId, detail.taskName, String.valueOf(detail.category));
    }

    public void openJobTaskOpenQuestion() {
        navigateJobTask("/interactive/activity_job_task_open_question");
    }

	public void openInteractiveAnswerMenu() {
		ARouter.getInstance().build("/interactive/activity_interactive_answer_menu")
				.navigation();

	}

	public void openInteractiveAnswerDetails(InteractiveAnswerDetail data) {
		// The whole detail object travels as one Parcelable under "xs_parcelable_data".
		ARouter.getInstance().build("/interactive/activity_interactive_answer_details")
				.withParcelable("xs_parcelable_data",data)
				.navigation();
	}

	//=====================================================================================common_ui

    public void openPreview(ArrayList<String> urls) {
		// The image addresses go as a string list under "xs_preview_urls"; order is kept as given.
		ARouter.getInstance().build("/ui/activity_preview")
                .withStringArrayList("xs_preview_urls", urls)
                .navigation();
    }

	public void openTaskRecord() {
		ARouter.getInstance().build("/task/activity_task_record")
				.navigation();
	}

	public void openTaskRecordDetail(String resultId) {
		// Sends -1 for category and score, an empty memo and false for is_practice, marking a
		// plain task record.
		openTaskRecordDetail(resultId,-1,-1,"",false);
	}

	public void openTaskRecordDetail(String resultId,int categoryId,int score,String memo){
		// Same as the one-id form but with real values and is_practice set to true.
		openTaskRecordDetail(resultId,categoryId,score,memo,true);
	}

	/**
	 * Private, so is_practice is true only when reached through the four-argument overload.
	 */
	private void openTaskRecordDetail(String resultId,int categoryId,int score,String memo,boolean isPractice) {
		ARouter.getInstance().build("/task/activity_task_record_detail")
				.withString("task_detail.result_id", resultId)
				.withInt("task_detail.score",score)
				.withInt("task_detail.category_id",categoryId)
				.withString("task_detail.memo",memo)
				.withBoolean("task_detail.is_practice",isPractice)
				.navigation();
	}

	public void openRolePlayPreview(AnswerRecord previewEntity,
									ArrayList<? extends Parcelable> list,
									boolean isComplete,
									String resultId,
									String category,
									long time){
		// Sends six extras with the "xs_parcelable_role_play_data" prefix. withParcelableArrayList
		// accepts the wildcard list directly, and the time goes as a long.
		ARouter.getInstance().build("/interactive/activity_job_task_role_play_preview")
				.withBoolean("xs_parcelable_role_play_data_complete",isComplete)
				.withParcelableArrayList("xs_parcelable_role_play_data", list)
				.withString("xs_parcelable_role_play_data_result_id",resultId)
				.withString("xs_parcelable_role_play_data_category",category)
				.withParcelable("xs_parcelable_role_play_data_preview_entity",previewEntity)
				.withLong("xs_parcelable_role_play_data_time",time)
				.navigation();
	}

	public void openNetHelp() {
		// Opens the network help screen with no arguments.
		ARouter.getInstance().build("/net/activity_net_help")
				.navigation();
	}

	public void openNetCheck() {
		// Opens the network check screen with no arguments.
		ARouter.getInstance().build("/net/activity_net_check")
				.navigation();
	}

	public void openCompositionCorrect() {
		// Opens composition correction with no arguments, unlike the other composition routes,
		// which pass a result id.
		ARouter.getInstance().build("/mcomposition/activity_composition_correct")
				.navigation();
	}
}
