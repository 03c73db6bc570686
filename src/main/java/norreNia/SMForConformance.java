package norreNia;

import brateTor.cbClass;
import brateTor.cd.CommunicationDiagram;
import brateTor.sm.cbStateMachine;

import java.util.HashSet;
import java.util.Set;

public class SMForConformance {
	private CommunicationDiagram cd;
	private cbClass _class;
	private cbStateMachine sm;
	private Set<SMPath> path_set;
	private static final String receive = "_receive";
	private static final String send = "_send";
	private static final String reply = "";
	
	public SMForConformance(CommunicationDiagram cd, cbClass _class, cbStateMachine sm){
		this.cd = cd;
		this._class = _class;
		if(sm == null){
			this.path_set = getTestSMPath(cd, _class);
		}else{
			this.sm = sm;
			this.path_set = new HashSet<SMPath>();
		}
	}
	
	public SMForConformance(CommunicationDiagram cd, cbClass _class ){ 
		this.cd = cd;
		this._class = _class;
		this.path_set = getTestSMPath(cd, _class);
	}
	
	public Set<Word> getLanguage(){
		Set<Word> word_set = new HashSet<Word>();
		for(SMPath path: path_set){
			word_set.addAll(path.getWordSet());
		}
		return word_set;
	}
	
	public String getConformanceReport(check_way way, boolean language){
		return this._class.getName() + ":" + 
				getCheckResultReport(this.getConformanceResult(way, language)) + "\n";
	}
	
	public check_result getConformanceResult(check_way way, boolean language){
		check_result result = check_result.illegal;
		if(this.path_set.size() == 0){
			result = check_result.illegal;
		}
		switch (way){
		case week:
			if(this.getWeekConformance(language)){
				result = check_result.week;
			}else{
				result = check_result.not_week;
			}
		break;
		
		case strictly:
			if(this.getStrictlyConformance(language)){
				result = check_result.strictly;
			}else{
				result = check_result.not_strictly;
			}
		break;
		
		case both:
			if(! this.getWeekConformance(language)){
				result = check_result.not_week;
			}else{
				if(this.getStrictlyConformance(language)){
					result = check_result.strictly;
				}else{
					result = check_result.week_not_strictly;
				}
			}
		break;
		}
		
		if( result == check_result.week || 
				result == check_result.week_not_strictly){
			if(! this.checkCanDo(language))
				result = check_result.no_set;
		}
		
		return result;
	}
	
	private boolean checkCanDo(boolean language) {
		boolean result = false;
		for(SMPath path: this.path_set){
			result = result || path.canDo(language, GetCdEventRelationSet.getRightarrowMax(cd, _class));
			if(result)
				break;
		}
		return result;
	}

	public boolean getWeekConformance(boolean language){
		if(language){
			return GetCdEventRelationSet.getBooleanWeekConformanceLanguage(cd, _class, this.getLanguage());
		}else{
			boolean conformance = true;
			for(SMPath path: path_set){
				if(path.getRelationSet()==null)
					return false;
				conformance &= GetCdEventRelationSet.getBooleanWeekConformanceRelation(cd, _class, path.getRelationSet());
				if(! conformance)
					break;
			}
			return conformance;
		}
	}
	
	public boolean getStrictlyConformance(boolean language){
		if(language){
			return GetCdEventRelationSet.getBooleanStrictlyConformanceLanguage(cd, _class, this.getLanguage());
		}else{
			boolean conformance = true;
			for(SMPath path: path_set){
				if(path.getRelationSet()==null)
					return false;
				conformance &= GetCdEventRelationSet.getBooleanStrictlyConformanceRelation(cd, _class, path.getRelationSet());
				if(! conformance)
					break;
			}
			return conformance;
		}
	}
	
	private static String getCheckResultReport(check_result result){
		String report = "";
		switch (result){
		case not_week:
			report = "";
		break;
		case week:
			report = "";
		break;
		case week_not_strictly:
			report = "";
		break;
		case not_strictly:
			report = "";
		break;
		case strictly:
			report = "";
		break;
		case illegal:
			report = "";
		break;
		case no_set:
			report = "no feasible language";
		break;
		}
		return report;
	}
	
	public enum check_way {
		week,strictly,both;
	}
	
	public enum check_result {
		not_week,week,week_not_strictly,not_strictly,strictly,illegal,no_set;
	}
	
	private static String getTestEvent(String M, boolean send, boolean reply){
		String name = "";
		if(reply)
			name += SMForConformance.reply;
		name += M;
		if(send)
			name += SMForConformance.send;
		else
			name += SMForConformance.receive;
		return name;
	}
	
	private static Set<SMPath> getTestSMPath(CommunicationDiagram cd, cbClass _class){
		Set<SMPath> path_set = new HashSet<SMPath>();
		path_set = SMPath.getSMPaths(getRelationSetSet(cd, _class), cd.getClassEvents(_class));
		return path_set;
	}
	
	private static String[][][] getRelationSetSet(CommunicationDiagram cd, cbClass _class){
		return getTestRelationSet(5,_class.getName());
	}
	
	private static String[][][] getTestRelationSet(int cd_number, String class_name){
		if(cd_number == 8 && class_name.endsWith("")){
			String[][][] result = {{
				{"M1_receive", "M3_send"}, {"M1_receive", "M2_send"}
			}};
			return result;
		}else if(cd_number == 5 && class_name.equals("")){
			String[][][] result = {{
				{"M1_receive", "M2_send"},{"M1_receive", "M4_send"},{"M6_receive", ""},
				{"M2_send", ""},
				{getTestEvent("", false, false), getTestEvent("", true, false)}
			}};
			return result;
		}else{
			return null;
		}
	}
}
