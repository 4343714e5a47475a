package tests.lrg.memoria.hismo;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.StringTokenizer;
import java.util.regex.Matcher;

/**
 * Config file layout: line 1 is a preamble command and line 2 a template with %1, %2 ...
 * placeholders. Each later <parameters> ... </parameters> block fills one copy of the template.
 * Lines outside blocks are ignored.
 */
public class CaseStudiesBuilder {

	public static void main(String[] args) {
		String command;
		// Exactly one argument is accepted; anything else exits with status 1.
		if(args.length != 1){
			System.out.println("Usage: java CaseStudiesBuilder config_file");
			System.exit(1);
		}
		try{
			BufferedReader in = new BufferedReader(new FileReader(new File(args[0])));
			command = in.readLine();
			System.out.println("The preamble command is: "+command);
			String bashCommand = command;			
			command = in.readLine();
			String commandTemplate = command;
			System.out.println("The command template is: "+command);
			command = in.readLine();
			while(command != null){
			  if(command.equals("<parameters>")){
			  	int noParam = 1;
			  	String parameterizedCommand = commandTemplate;
			  	command = in.readLine();
			  	// A block must be closed. Reaching end of file here gives a null line and a
			  	// NullPointerException, which the catches below do not handle.
			  	while(! command.equals("</parameters>")){
			  		// Each line replaces every match of the next placeholder, taken literally; "%1"
			  		// is not the start of "%10".
			  		parameterizedCommand = parameterizedCommand.replaceAll("%"+noParam++ +"(?![0-9])", Matcher.quoteReplacement(command));
			  		command = in.readLine();
			  	}
			  	// Each ';' piece is echoed and then run, appended in order after the preamble.
			  	StringTokenizer tokenizer = new StringTokenizer(parameterizedCommand, ";");
			  	while(tokenizer.hasMoreTokens()){
			  		String aCommand = tokenizer.nextToken();
			  		System.out.println("Executing command: "+aCommand);
			  		bashCommand += (";echo "+ '"' + aCommand + '"'+ ";"+aCommand);
			  	}
			  }
				command = in.readLine();
			}
			in.close();
			// Write the found command in a file so that it can be executed as a bash script
			BufferedWriter out = new BufferedWriter(new FileWriter("command.sh"));
			out.write(bashCommand);
			out.close();
			Process p = new ProcessBuilder("bash", "command.sh").redirectOutput(ProcessBuilder.Redirect.DISCARD)
					.redirectError(ProcessBuilder.Redirect.DISCARD).start();
			// Waits for bash to finish. Its output goes nowhere, so it never waits for a reader, and
			// the exit status is not read.
			p.waitFor();
			
		}catch(FileNotFoundException e){
			System.out.println(e);
		}	catch(IOException e){
			System.out.println(e);
		} catch (InterruptedException e) {
			System.out.println(e);
		}
	}

}
