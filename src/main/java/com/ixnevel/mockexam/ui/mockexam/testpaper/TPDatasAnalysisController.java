package com.ixnevel.mockexam.ui.mockexam.testpaper;

import com.ixnevel.mockexam.entity.v0.testpager.TestPaperEntity;

import java.util.List;

/**
 * 旧版试卷的解析：把试卷树按作答顺序展开成一列条目（大题标题、提示、小题）。
 */
public class TPDatasAnalysisController {

    private final TestPaperEntity mTestPaperEntity;
    private final List<TestPaperEntity> mFinalLists;

    /**
     * @param testPaperEntity 试卷（树的根）
     * @param finalLists      展开的结果追加到这里
     */
    public TPDatasAnalysisController(TestPaperEntity testPaperEntity, List<TestPaperEntity> finalLists) {
        this.mTestPaperEntity = testPaperEntity;
        this.mFinalLists = finalLists;
    }

    /**
     * Appends every node under the root, depth first (a section, then its tips and questions),
     * the root itself left out. A null paper adds nothing.
     */
    public void createBaseViewForChild() {
        if (mTestPaperEntity == null || mTestPaperEntity.children == null) {
            return;
        }
        for (TestPaperEntity child : mTestPaperEntity.children) {
            addWithChildren(child);
        }
    }

    private void addWithChildren(TestPaperEntity entity) {
        if (entity == null) {
            return;
        }
        mFinalLists.add(entity);
        if (entity.children != null) {
            for (TestPaperEntity child : entity.children) {
                addWithChildren(child);
            }
        }
    }
}
