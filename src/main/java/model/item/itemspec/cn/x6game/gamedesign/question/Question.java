package model.item.itemspec.cn.x6game.gamedesign.question;

import com.dorrano.items.spec.ItemSpec;

/**
 * 问题, with three options and the index of the right one.
 */
public class Question extends ItemSpec {
	/** The question text; '|' marks a line break. */
	protected String question = null;
	/**
	 * Three entries, matching answer's range of 0 to 2.
	 */
	protected String[] options = null;
	/** Index 0 to 2 of the right option. */
	protected int answer = 0;

	public String getQuestion() {
		return question;
	}
	public void setQuestion(String question) {
		this.question = question;
	}
	/**
	 * Returns the stored array itself, so changing it changes this spec.
	 */
	public String[] getOptions() {
		return options;
	}
	public void setOptions(String[] options) {
		this.options = options;
	}
	public int getAnswer() {
		return answer;
	}
	public void setAnswer(int answer) {
		this.answer = answer;
	}
}
