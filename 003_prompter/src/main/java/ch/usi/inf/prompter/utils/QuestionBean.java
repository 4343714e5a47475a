package ch.usi.inf.prompter.utils;

import java.util.Vector;

public class QuestionBean implements Cloneable{

	private int id;
	private Vector<DiscussionBean> relatedDiscussions;
	/**
	 * @return the id
	 */
	public int getId() {
		return id;
	}
	/**
	 * @param id the id to set
	 */
	public void setId(int id) {
		this.id = id;
	}
	/**
	 * @return the relatedDiscussions
	 */
	public Vector<DiscussionBean> getRelatedDiscussions() {
		return relatedDiscussions;
	}
	/**
	 * @param relatedDiscussions the relatedDiscussions to set
	 */
	public void setRelatedDiscussions(Vector<DiscussionBean> relatedDiscussions) {
		this.relatedDiscussions = relatedDiscussions;
	}
	
	/**
	 * Copies the vector but shares its DiscussionBean elements. relatedDiscussions must be
	 * non-null.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public Object clone(){
		QuestionBean clone = new QuestionBean();
		clone.setId(this.id);
		clone.setRelatedDiscussions((Vector<DiscussionBean>) this.relatedDiscussions.clone());
		return clone;
	}
}
