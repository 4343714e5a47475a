/*
 * Loads a CSV of candidate discussions grouped by the question they belong to. loadData walks the
 * rows, and the first time it meets a question id it calls getLinksGivenQuestionId. That method
 * rereads the whole file and builds one DiscussionBean per row with that id, so later rows with
 * the same id are skipped by loadData. Both readers drop the first line as a header and decode
 * with the platform's default charset.
 */
package ch.usi.inf.prompter.utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Vector;
import java.util.regex.Pattern;

public class CsvDataLoader {

	/**
	 * The input file has, per line, the following parameters separated by the separator: "url,clone_sim,methods_sim,types_sim,text_sim,tags_sim,reputation_score,question_score,accepted_answer_score,question_id,correct" 
	 * @param separator
	 * @param dataPath
	 * @return
	 * @throws IOException 
	 */
	public static Vector<QuestionBean> loadData(String separator, String dataPath) throws IOException {
		Vector<QuestionBean> result = new Vector<QuestionBean>();
		// The separator is compiled as a regular expression, not matched literally.
		Pattern comma = Pattern.compile(separator);
		File inputData = new File(dataPath);
		FileInputStream fs = new FileInputStream(inputData);
		InputStreamReader isr = new InputStreamReader(fs);
		BufferedReader br = new BufferedReader(isr);
		// Skipping headers.
		String tmpLine = br.readLine();
		// The first readLine consumed the header and this one fetches the first data row; on an
		// empty file both return null and the result is empty.
		tmpLine = br.readLine();
		Vector<Integer> analyzedQuestions = new Vector<Integer>();
		while (tmpLine != null){
			String[] tokens = comma.split(tmpLine);
			// Every row needs at least eleven tokens, with an integer question id in column 9, or
			// parsing throws.
			Integer questionId = Integer.valueOf(tokens[9]);
			// Questions keep the order of their first appearance, and a file with N distinct
			// questions is read N+1 times in all.
			if(!analyzedQuestions.contains(questionId)){
				analyzedQuestions.add(questionId);
				Vector<DiscussionBean> discussions = getLinksGivenQuestionId(separator,dataPath,questionId);
				QuestionBean qb = new QuestionBean();
				qb.setId(questionId);
				qb.setRelatedDiscussions(discussions);
				result.add(qb);
			}
			tmpLine = br.readLine();
		}
		br.close();
		return result;
	}

	public static Vector<DiscussionBean> getLinksGivenQuestionId(String separator, String dataPath, int questionId) throws IOException{
		Vector<DiscussionBean> result = new Vector<DiscussionBean>();
		Pattern comma = Pattern.compile(separator);
		File inputData = new File(dataPath);
		FileInputStream fs = new FileInputStream(inputData);
		InputStreamReader isr = new InputStreamReader(fs);
		BufferedReader br = new BufferedReader(isr);
		// Skipping headers.
		String tmpLine = br.readLine();
		tmpLine = br.readLine();
		while (tmpLine != null){
			String[] tokens = comma.split(tmpLine);
			Integer qId = Integer.valueOf(tokens[9]);
			// qId is unboxed for the comparison, so ids match by value.
			if(qId == questionId){
				DiscussionBean db = new DiscussionBean();
				db.setLink(tokens[0]);
				// Only the exact strings 1 and 0.5 mark a discussion correct; 0, 1.0 or anything
				// else count as incorrect.
				if(tokens[10].equals("1") || tokens[10].equals("0.5"))
					db.setCorrect(true);
				else
					db.setCorrect(false);
				Vector<ParameterBean> parameters = new Vector<ParameterBean>();
				// Columns 1 to 8 become eight named parameters in column order, each parsed as a
				// double.
				ParameterBean cloneSim = new ParameterBean();
				cloneSim.setParameterName("clone_sim");
				cloneSim.setParameterValue(Double.valueOf(tokens[1]));
				parameters.add(cloneSim);
				ParameterBean methodsSim = new ParameterBean();
				methodsSim.setParameterName("methods_sim");
				methodsSim.setParameterValue(Double.valueOf(tokens[2]));
				parameters.add(methodsSim);		
				ParameterBean typesSim = new ParameterBean();
				typesSim.setParameterName("types_sim");
				typesSim.setParameterValue(Double.valueOf(tokens[3]));
				parameters.add(typesSim);
				ParameterBean textSim = new ParameterBean();
				textSim.setParameterName("text_sim");
				textSim.setParameterValue(Double.valueOf(tokens[4]));
				parameters.add(textSim);
				ParameterBean tagsSim = new ParameterBean();
				tagsSim.setParameterName("tags_sim");
				tagsSim.setParameterValue(Double.valueOf(tokens[5]));
				parameters.add(tagsSim);
				ParameterBean reputationScore = new ParameterBean();
				reputationScore.setParameterName("reputation_score");
				reputationScore.setParameterValue(Double.valueOf(tokens[6]));
				parameters.add(reputationScore);
				ParameterBean questionScore = new ParameterBean();
				questionScore.setParameterName("question_score");
				questionScore.setParameterValue(Double.valueOf(tokens[7]));
				parameters.add(questionScore);
				ParameterBean acceptedAnswerScore = new ParameterBean();
				acceptedAnswerScore.setParameterName("accepted_answer_score");
				acceptedAnswerScore.setParameterValue(Double.valueOf(tokens[8]));
				parameters.add(acceptedAnswerScore);
				db.setParametersValues(parameters);
				result.add(db);
			}
			tmpLine = br.readLine();
		}
		br.close();
		return result;
	}
}
