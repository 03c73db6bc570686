/*
 * Builds a five-class communication model and runs it through the pipeline shared by every
 * example. cd2sm takes the model's first communication diagram and derives its event relation. It
 * then writes DOT graphs of the diagram and its orders, prints a realizability verdict, and
 * synthesizes state machines in a mode chosen from system properties. The synthesized machines are
 * stored back in the model and exported, and evalSM prints size metrics read from the model.
 * export does all file writing, creating the target directory under the working directory when
 * needed, while main only assembles the model.
 */
package cscb;

import brateTor.RealizabilityChecker;
import brateTor.StateMachineSynthesizer;
import brateTor.cbClass;
import brateTor.cbMessage;
import brateTor.cbMessageSort;
import brateTor.UML;
import brateTor.cd.CommunicationDiagram;
import brateTor.sm.cbStateMachine;

import connect.ErrorOccur;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.Set;
import java.util.TreeSet;

public class CSCB
{
	/**
	 * Steps run in a fixed order: the event relation is created first, ahead of the exports, the
	 * check and synthesis, and machines are added to the model before evalSM counts them. Output
	 * lands in subdir beneath the JVM working directory.
	 */
	public static void cd2sm(UML uml, String subdir)
		throws ErrorOccur
	{
		// Only the first diagram the iterator yields is used; an empty collection makes next()
		// throw NoSuchElementException.
		CommunicationDiagram cd = uml.getCDs().iterator().next();

		// analyze SCD
		cd.createEventRelation();
		
		String dir = System.getProperty("user.dir");
		// dir is the working directory, a separator and subdir, so repeated runs of one example
		// write to the same place and overwrite earlier files.
		dir += System.getProperty("file.separator") + subdir;
		
		export(dir, "CommunicationDiagram.gv", cd.toDOT());
		export(dir, "MessageRelation.gv", cd.toDOTRelation(true));
		export(dir, "EventRelation.gv", cd.toDOTOrderRelation());
		
		// Realizability
		RealizabilityChecker checker = new RealizabilityChecker(uml , cd);
		checker.setDebugMode(true);
		// The checker's debug output is kept apart in a RealizabilityChecker subdirectory of dir.
		checker.setDir(dir + System.getProperty("file.separator") + "RealizabilityChecker");
		
		// The result is only printed; synthesis below proceeds whatever the check reports.
		System.out.println(checker.check());

		// synthesize 
		String algorithm = System.getProperties().getProperty("algorithm");
		String relation  = System.getProperties().getProperty("relation");
		
		// ext tags each machine's file name with the chosen mode, so outputs of different modes
		// sit side by side in dir.
		String ext  = "";
		StateMachineSynthesizer S = new StateMachineSynthesizer(uml, cd);
		S.setDebugMode(dir);
		
		if (algorithm != null && algorithm.equals("Projection"))
		{
			if (relation != null && relation.equals("min"))
			{
				S.synthesize(StateMachineSynthesizer.MODE_PROJECTION_MIN);
				ext = "_flat_min";
			}
			else if (relation != null && relation.equals("opt"))
			{
				S.synthesize(StateMachineSynthesizer.MODE_PROJECTION_OPT);
				ext = "_flat_opt";
			}
			else
			{
				S.synthesize(StateMachineSynthesizer.MODE_PROJECTION_MAX);
				ext = "_flat_max";
			}
		}
		else
		{
			if (relation != null && relation.equals("min"))
			{
				S.synthesize(StateMachineSynthesizer.MODE_CSCB_MIN);
				ext = "_cscb_min";
			}
			else if (relation != null && relation.equals("opt"))
			{
				S.synthesize(StateMachineSynthesizer.MODE_CSCB_OPT);
				ext = "_cscb_opt";
			}
			else
			{
				S.synthesize(StateMachineSynthesizer.MODE_CSCB_MAX);
				ext = "_cscb_max";
			}
		}		

		// Each machine synthesized for a class is first added to the model under the class name.
		// Its DOT text is then fetched through c.getStateMachine by the machine's name rather than
		// from sm itself.
		for (cbClass c : uml.getClasses())
		{
			Set<cbStateMachine> set = S.getStateMachine(c);
			
			for (cbStateMachine sm : set)
			{
				uml.addStateMachine(c.getName(), sm);
				export(dir, sm.getName() + ext + ".gv", c.getStateMachine(sm.getName()).toDOT());
			}
		}

		export(dir, "ClassDiagram.gv", uml.toDOT_class());
		
		// Metrics are read back from the model, so they reflect what addStateMachine stored above.
		System.out.println(evalSM(uml));
	}
	
	/**
	 * Reports one line per machine with counts of simple states, transitions, guards, depth and
	 * partners, then a total line. Class names pass through a TreeSet, so rows come in sorted name
	 * order and a duplicate name is visited once. Totals sum ss, tr, gd and pt, but dp is a
	 * maximum: machines of depth 2 and 3 give a total dp of 3.
	 */
	public static String evalSM(UML uml)
	{
		int count_ss = 0;
		int count_tr = 0;
		int count_gd = 0;
		int max_dp   = 0;
		int count_pt = 0;
		String str = "";
		
		TreeSet<String> set = new TreeSet<String>(uml.getCbClassNames());

		for (String name : set)
		{
			for (cbStateMachine sm : uml.getStateMachines(name))
			{
				int ss = sm.numberSimpleStates();
				int tr = sm.numberTransitions();
				int gd = sm.numberGuards();
				int dp = sm.numberDepth();
				int pt = sm.numberPartner();
				
				// %15s right-aligns the name in 15 columns and %3d pads each count to 3, keeping
				// rows aligned; longer values widen the field rather than being cut.
				str = str + String.format("%15s",sm.getCbClass().getName()) + ": ss =" + String.format("%3d", ss)
				          + ", tr ="   + String.format("%3d", tr)
				          + ", gd ="   + String.format("%3d", gd)
				          + ", dp ="   + String.format("%3d", dp)
				          + ", pt ="   + String.format("%3d", pt)
				          + "\n";
				
				count_ss += ss;
				count_tr += tr;
				count_gd += gd;
				
				max_dp = Math.max(max_dp, dp);
				
				count_pt += pt;
			}
		}

		str = str + String.format("%15s","total") + ": ss =" + String.format("%3d", count_ss)
		          + ", tr ="   + String.format("%3d", count_tr)
		          + ", gd ="   + String.format("%3d", count_gd)
		          + ", dp ="   + String.format("%3d", max_dp)
		          + ", pt ="   + String.format("%3d", count_pt)
		          + "\n";
		
		return str;
	}
	
	/**
	 * Creates dir and any missing parents, then writes contents to file, replacing an existing
	 * file. An exception is printed and not rethrown, so the caller carries on.
	 */
	public static void export(String dir, String file, String contents)
	{
		try
		{
			PrintWriter pw;
			File directory = new File(dir); 
			directory.mkdirs();
			File outFile = new File(dir, file);
				
			pw = new PrintWriter(new BufferedWriter(new FileWriter(outFile)));
			pw.print(contents);
			// close flushes the BufferedWriter; without it, buffered text might not reach the
			// file.
			pw.close();
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}				
	}		
	
	/**
	 * Five classes exchange messages M0 to M9; M0 is a synchronous call from class1 to class0
	 * whose reply is M9. Each message is declared on the class at the receiving end of its line.
	 */
	public static void main(String args[])
		throws ErrorOccur
	{
		UML uml;
		
		uml = new UML();
		
		uml.addType("class0");
		uml.addType("class1");
		uml.addType("class2");
		uml.addType("class3");
		uml.addType("class4");
		uml.addType("message");

		cbClass c0 = uml.addClass("class0", "class0");
		cbClass c1 = uml.addClass("class1", "class1");
		cbClass c2 = uml.addClass("class2", "class2");
		cbClass c3 = uml.addClass("class3", "class3");
		cbClass c4 = uml.addClass("class4", "class4");

		cbMessage M0 = uml.addMessage(c0, "M0", "message", cbMessageSort.syncCall);
		cbMessage M9 = uml.addMessage(c1, "M9", "message", cbMessageSort.reply);

		M0.setPartnerMessage(M9);
		
		uml.addMessage(c2, "M1", "message", cbMessageSort.asyncCall);
		uml.addMessage(c0, "M2", "message", cbMessageSort.asyncCall);
		
		uml.addMessage(c3, "M3", "message", cbMessageSort.asyncCall);
		uml.addMessage(c0, "M4", "message", cbMessageSort.asyncCall);
		uml.addMessage(c4, "M5", "message", cbMessageSort.asyncCall);
		uml.addMessage(c3, "M6", "message", cbMessageSort.asyncCall);
		uml.addMessage(c2, "M7", "message", cbMessageSort.asyncCall);
		uml.addMessage(c2, "M8", "message", cbMessageSort.asyncCall);		

		CommunicationDiagram cd = new CommunicationDiagram(uml,"cd1");
		
		cd.addClass("class0", "class0");
		cd.addClass("class1", "class1");
		cd.addClass("class2", "class2");
		cd.addClass("class3", "class3");
		cd.addClass("class4", "class4");
		
		cd.addConnection("class1","class0"); // M0, M9
		cd.addConnection("class2","class0"); // M1, M2
		cd.addConnection("class3","class0"); // M3, M4
		cd.addConnection("class4","class0"); // M5
		cd.addConnection("class3","class4"); // M6
		cd.addConnection("class2","class4"); // M7
		
		cd.addConnection("class2","class3"); // M8
		
		cd.addLine("class1","class0","M0");
		cd.addLine("class0","class2","M1");
		cd.addLine("class2","class0","M2");
		cd.addLine("class0","class3","M3");
		cd.addLine("class3","class0","M4");
		cd.addLine("class0","class4","M5");
		cd.addLine("class4","class3","M6");
		cd.addLine("class4","class2","M7");
		cd.addLine("class3","class2","M8");
		
		cd.addLine("class0","class1","M9");
		
		// The relations form a partial order. M0 opens three branches (M1, M3, M5) that meet again
		// before the reply M9, as in the chain M0 < M5 < M6 < M8 < M2 < M9. Messages with no path
		// between them, such as M1 and M3, stay unordered.
		cd.addRelation("M0", "M1"); // M0 < M1
		cd.addRelation("M0", "M3"); // M0 < M3
		cd.addRelation("M0", "M5"); // M0 < M5
		
		cd.addRelation("M1", "M2"); // M1 < M2
		cd.addRelation("M2", "M9"); // M2 < M9

		cd.addRelation("M3", "M4"); // M3 < M4
		cd.addRelation("M3", "M8"); // M3 < M8
		cd.addRelation("M4", "M9"); // M4 < M9

		cd.addRelation("M5", "M6"); // M5 < M6
		cd.addRelation("M5", "M7"); // M5 < M7
		cd.addRelation("M6", "M4"); // M6 < M4
		cd.addRelation("M6", "M8"); // M6 < M8
		cd.addRelation("M7", "M2"); // M7 < M2
		cd.addRelation("M8", "M2"); // M8 < M2
		
		cd2sm(uml, "CSCB1");	
	}
}
