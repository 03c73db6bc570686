package brateTor.cd;

import brateTor.Pair;
import brateTor.Relation;
import brateTor.cbClass;
import brateTor.cbEvent;
import brateTor.cbMessage;
import brateTor.cbMessageSort;
import brateTor.UML;

import connect.Connect;
import connect.ErrorOccur;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Registers itself with the UML model in the constructor, so the model can reach every diagram by
 * its name.
 */
public class CommunicationDiagram {
	
	// クラス図
	private UML uml;
	// 図の名前
	private String name;
	// ライフライン名，ライフラインのマップ
	private Map<String, cbLifeline> lifelines;
	
	// メッセージ同士の順序関係
	private Relation<cbMessage> relations;
	// イベント同士の順序関係．
	// 図からそのまま作成するのではなく，メッセージ同士の関係とメッセージの接続くらいから作成する
	private Relation<cbEvent> eventRelation;

	// 図中に出てくるライフライン同士の接続状況
	private Set<Connection> connections;
	// コミュニケーションダイアグラム中に示されるメッセージの情報
	private Set<Line> lines;
	// コミュニケーションダイアグラム中に示される送受信イベント
	private Set<cbEvent> events;
	
	private ErrorOccur error;			// エラー管理クラス
	
	private Map<cbLifeline, String> serviceIDs;
	int idCounter = 0;
	
	// 名前を受け取り，空の図を作成する
	public CommunicationDiagram(UML uml, String name){
		this.name = name;
		this.uml = uml;
		// The diagram is handed to the model before its collections are created, so the model
		// receives a partly built object.
		uml.addCD(name, this);
		
		lifelines = new HashMap<String, cbLifeline>();
		relations = new Relation<cbMessage>();
		connections = new HashSet<Connection>();
		lines = new HashSet<Line>();
		events = new HashSet<cbEvent>();		// CDから作られたイベントのリスト
		
		error = uml.getError();
		eventRelation = new Relation<cbEvent>();
	}
	
	//  図中にライフラインを定義
	//  指定された型のクラスがまだなければクラス図に追加し，あればそれを使う
	// type：cbClass名．クラス自体の名前とクラス中のオペレーションの戻り値型として使う
	// name：この図中でのオブジェクトの名前
	// 例：addClass("stu1", "Student");
	public cbClass addClass(String name, String type){
		// Returns null without recording an error, so callers must check the result.
		if(name == null || type == null) return null;	// 名前またはtypeがnullのとき
		
		cbClass c = uml.getClass(type);	// 指定されたcbClass取得
		if(c == null){	// 指定されたcbClassが存在しないとき
			uml.addType(type);
			// The type name is used both as the class name and as its type, after addType has
			// registered the type.
			c = uml.addClass(type, type);
		}
		
		// The duplicate is recorded, but the put below still replaces the earlier lifeline with
		// the same name.
		if(lifelines.containsKey(name)) error.addErrorMessage(name + "");	// 名前の重複はcheck()で報告する
		lifelines.put(name, new cbLifeline(name, c));	// lifeline名とlifeline情報をmapに格納
		
		return c;	// 定義されたcbClassを返す
	}
	
	// 新しくメッセージを定義して，図に加える
	// sendEventName：送信イベントの名前．イベントに名前をつける場合，これ以外のところでイベントへの参照を得ることはできないのでこのメソッドから指定する．つけない場合はnullでよい．
	// receiveEventName：受信イベントの名前．イベントに名前をつける場合，これ以外のところでイベントへの参照を得ることはできないのでこのメソッドから指定する．つけない場合はnullでよい．
	// 例：addMessage(c1, "methodA", "double", cbMessageSort.syncCall, null, null)
	public cbMessage addMessage(cbClass owner, String name, String returnType, cbMessageSort sort,
					String sendEventName, String receiveEventName){
		// A null name returns before anything is added to the model, so no type or message is
		// created.
		if(name == null) return null;	// nameがnullの時undo
		
		uml.addType(returnType);
		
		// The model owns the message and its two events; this diagram only keeps references to the
		// events it is given names for.
		cbMessage newMessage = uml.addMessage(owner, name, returnType, sort);	// umlのaddMessageを呼び出し，newMessageに代入
		
		if(sendEventName != null){		// 送信イベントの名前がnullでなければ送信イベントの名前を設定
			newMessage.getSendEvent().setName(sendEventName);
			events.add(newMessage.getSendEvent());			// イベントを追加
		}
		if(receiveEventName != null){	// 受信イベントの名前がnullでなければ受信イベントの名前を設定
			newMessage.getReceiveEvent().setName(receiveEventName);
			events.add(newMessage.getReceiveEvent());		// イベントを追加
		}
		
		return newMessage;
	}
	
	// 既に定義されたメッセージを図に加える．このメソッド以外より，イベントの参照を得ることができないので必ずイベントをつける
	// 例：addMessage("methodB");
	public cbMessage addMessage(String name){
		
		cbMessage m = uml.getMessage(name);
		
		if(m == null) return null;		// メッセージが存在しない場合

		if(m.getSendEvent() != null){		// 送信イベントがnullでないならイベントを追加
			events.add(m.getSendEvent());
		}
		if(m.getReceiveEvent() != null){	// 受信イベントがnullでないならイベントを追加
			events.add(m.getReceiveEvent());
		}
		
		return m;
	}
	
	// インスタンス間の繋がりを定義する
	public void addConnection(String name1, String name2) throws ErrorOccur{
		
		if(name1 == null || name2 == null) 
			return;
		
		// Both lookups are recorded before the single ErrorCheck call, so a missing name on either
		// side is reported in the same check.
		cbLifeline life1 = this.getLifeline(name1);
		cbLifeline life2 = this.getLifeline(name2);
		
		if(life1 == null) error.addErrorMessage(name1 + "");
		if(life2 == null) error.addErrorMessage(name2 + "");
		error.ErrorCheck("");
		
		// The Connection is stored before the class attributes are checked, so the lifeline link
		// exists even when the classes already know each other.
		this.connections.add(new Connection(life1, life2));
		
		// ライフライン間のつながりを生成するときクラス間にも繋がりを作る
		if(life1.getCbclass().getAttribute(life2.getCbclass()).isEmpty()){
			uml.addAttribute(life1.getCbclass(), life2.getName(), life2.getCbclass().getType());
		}
		if(life2.getCbclass().getAttribute(life1.getCbclass()).isEmpty()){
			uml.addAttribute(life2.getCbclass(), life1.getName(), life1.getCbclass().getType());
		}
	}
	
	// コンテキストがその時とびとびになっていることが多いのでできるだけ補ってつなぐ
	public void addLine(String sender, String receiver, String message)  throws ErrorOccur{
		
		if(sender == null || receiver == null || message == null) return;
		
		cbLifeline lifeline1 = this.getLifeline(sender);				// 送信ライフラインの取得
		cbLifeline lifeline2 = this.getLifeline(receiver);			// 受信ライフラインの取得
		// getMessage only finds messages already on a line of this diagram, so a message used for
		// the first time is taken from the model and its events are pulled in here.
		cbMessage message1 = this.getMessage(message);				// メッセージを取得
		if(message1 == null){
			message1 = uml.getMessage(message);					// 図に存在しないメッセージを指定した場合umlに存在しないか確認
			if(message1 != null){
				this.addMessage(message);						// 図に無いメッセージをumlから呼び出し
			}
		}
		
		if(lifeline1 == null) error.addErrorMessage(sender + "");				// 指定された送信ライフラインが図に存在しない場合のエラー情報を追加
		if(lifeline2 == null) error.addErrorMessage(receiver + "");				// 指定された受信ライフラインが図に存在しない場合のエラー情報を追加
		if(message1 == null)  error.addErrorMessage(message + ""); // 指定されたメッセージが存在しない場合のエラー情報を追加

		error.ErrorCheck("");
		
		Connection conn = null;
		// Connections are not ordered, so isConnectionBetween is used to match the pair; at most
		// the first match is kept.
		for(Connection nowConn : connections){
			if(nowConn.isConnectionBetween(lifeline1, lifeline2)){
				conn = nowConn;
				break;
			}
		}
		if(conn == null){	// 双方のライフライン間のつながりが存在しない場合
			error.addErrorMessage(sender + "\ufffd\ufffd" + receiver + "");
		}
		
		error.ErrorCheck("");
		
		Line line = new Line(message1, conn, lifeline1, lifeline2);
		lines.add(line);
		message1.setLine(line);				// メッセージにLine情報をセットし

		// Occurrence classes are set only when both events exist, and createEventRelation and
		// check_message later compare exactly these classes.
		if(message1.getSendEvent() != null && message1.getReceiveEvent() != null){ // メッセージの送受信イベントがnullではない場合
			message1.getSendEvent().setOccurClass(lifeline1.getCbclass()); // 送信イベント発生場所セット
			message1.getReceiveEvent().setOccurClass(lifeline2.getCbclass()); // 受信イベント発生場所セット
		}
		// メッセージの種類によって受信側クラスのオペレーション情報を生成
		if(message1.getMessageSort().equals(cbMessageSort.syncCall) || message1.getMessageSort().equals(cbMessageSort.asyncCall)){ 
   			lifeline2.getCbclass().addOperation(message1);
		}
	}
	
	// メッセージの順序を定義する
	public void addRelation(String pre, String next)  throws ErrorOccur{
		
		if(pre == null || next == null) return;
		
		cbMessage m1 = this.getMessage(pre);
		cbMessage m2 = this.getMessage(next);
		
		if(m1 == null){	// m1がメッセージにない場合
			// A name that is not on a line of this diagram falls back to Connect.equalReply with
			// this diagram and the name; an error is recorded only if that also yields null.
			m1 = Connect.equalReply(this, pre);
			if(m1 == null)		error.addErrorMessage(pre + "");				// メッセージ1のエラー生成
		}
		
		if(m2 == null){
			m2 = Connect.equalReply(this, next);
			if(m2 == null)		error.addErrorMessage(next + "");				// メッセージ2のエラー生成
		}

		error.ErrorCheck("");
		
		// Each call adds one ordered pair "pre before next"; the order need not be acyclic here,
		// roop_check finds cycles later.
		relations.add(m1, m2);
	}
	
	public String getName(){
		return name;
	}

	public UML getUML() {
		return uml;
	}

	/**
	 * Several lifelines of the same class yield that class once, because the set removes
	 * duplicates.
	 */
	public Set<cbClass> getClasses(){
		Set<cbClass> set = new HashSet<cbClass>();
		for(cbLifeline life : lifelines.values()){
			set.add(life.getCbclass());
		}
		
		return set;
	}
	
	/**
	 * Returns the first lifeline class whose name matches; HashMap order decides which one when
	 * several match.
	 */
	public cbClass getClass(String className){
		if(lifelines.size()==0){
			return null;
		} else {
			for(cbLifeline life : lifelines.values()){
				cbClass nowClass = life.getCbclass();
				if (nowClass.getName().equals(className)) return nowClass;
			}
		}
		
		return null;
	}
	
	public cbLifeline getLifeline(String lifelineName){
		return lifelines.get(lifelineName);
	}
	
	public Set<Connection> getConnections(){
		return connections;
	}
	
	public Set<cbEvent> getEvents(){
		return events;
	}
	
	public Set<Line> getLines(){
		return lines;
	}
	
	/**
	 * Linear search over lines; a message defined in the model but not placed on a line returns
	 * null.
	 */
	public cbMessage getMessage(String messageName){
		for(Line line : lines){
			cbMessage nowMessage = line.getMessage();
			if(nowMessage.getName().equals(messageName)) return nowMessage;
		}
		
		return null;
	}
	
	public Set<cbMessage> getMessages(){
		Set<cbMessage> set = new HashSet<cbMessage>();
		for(Line line : lines){
			set.add(line.getMessage());
		}
		return set;
	}
	
	public Relation<cbMessage> getMessageRelation() {
		return relations;
	}
	
	public Relation<cbEvent> getEventRelation() {
		return eventRelation;
	}
	
	// 指定したクラスで発生するイベントの集合を返す
	public Set<cbEvent> getClassEvents(cbClass _class){
		Set<cbEvent> event_set = new HashSet<cbEvent>();
		for(cbEvent event: events){
			if(event.getOccurClass()==_class){
				event_set.add(event);
			}
		}
		return event_set;
	}
	
	/**
	 * Replaces any earlier event relation with the base edges from getCommunalRelation, then adds
	 * ordering edges for every message pair and reduces the result. Example: for sync m1 before
	 * sync m2, receive(m1) precedes receive(m2), and if receive(m1) and send(m2) occur on the same
	 * class, receive(m1) also precedes send(m2).
	 */
	public void createEventRelation(){
		eventRelation = this.getCommunalRelation();
		
		for(Pair<cbMessage> mp : this.getMessageRelation().getPairs()){
			cbMessage m1 = mp.getPre();
			cbMessage m2 = mp.getNext();
			
			if (m1.getMessageSort().equals(cbMessageSort.syncCall)){
				if (m2.getMessageSort().equals(cbMessageSort.syncCall)){
					eventRelation.add(m1.getReceiveEvent(), m2.getReceiveEvent());
					if (m1.getReceiveEvent().getOccurClass().equals(m2.getSendEvent().getOccurClass())){
						eventRelation.add(m1.getReceiveEvent(), m2.getSendEvent());
					}
				}
				else {
					// Sync followed by a non-sync message: the receipt of m1 must happen before m2
					// is sent.
					eventRelation.add(m1.getReceiveEvent(), m2.getSendEvent());
				}
			} else {
				// A non-sync m1 is ordered from its send event, because it has no call that must
				// finish before the next step.
				if (m2.getMessageSort().equals(cbMessageSort.syncCall)){
					eventRelation.add(m1.getSendEvent(), m2.getReceiveEvent());
					if (m1.getReceiveEvent().getOccurClass().equals(m2.getSendEvent().getOccurClass())){
						eventRelation.add(m1.getReceiveEvent(), m2.getSendEvent());
					}
				} else {
					eventRelation.add(m1.getSendEvent(), m2.getSendEvent());
					if (m1.getReceiveEvent().getOccurClass().equals(m2.getSendEvent().getOccurClass())){
						eventRelation.add(m1.getReceiveEvent(), m2.getSendEvent());
					}
				}
			}
		}
		
		// Removes edges implied by longer paths, so a chain a→b→c keeps no direct a→c edge.
		eventRelation.transitiveReduction();
	}
	
	// DTに通す前にグラフとして正しく整えるときに使う
	public Relation<cbEvent> getCommunalRelation(){
		Relation<cbEvent> R = new Relation<cbEvent>();
	
		for(cbMessage m : this.getMessages()){
			R.add(m.getSendEvent(), m.getReceiveEvent());
		}
		
		for(Pair<cbMessage> mp : this.getMessageRelation().getPairs()){
			cbMessage m1 = mp.getPre();
			cbMessage m2 = mp.getNext();
			
			if (m1.getMessageSort().equals(cbMessageSort.syncCall)){
				if(m1.getSendEvent().getOccurClass().equals(m2.getSendEvent().getOccurClass())){
					R.add(m1.getReceiveEvent(), m2.getSendEvent());
				}
				if(m1.getSendEvent().getOccurClass().equals(m2.getReceiveEvent().getOccurClass())){
					R.add(m1.getReceiveEvent(), m2.getReceiveEvent());
				}
			}
		}
		return R;
	}
	
	public String toString(){
		String str = "";
		
		str += "name: " + name + "\n";
		str += "classes: " + lifelines + "\n";
		str += "relations: " + relations + "\n";
		str += "connections: " + connections + "\n";
		str += "lines: " + lines + "\n";
		str += "events: " + events + "\n";

		return str;
	}

	/**
	 * Returns two spaces per level; zero or a negative level gives the empty string.
	 */
	private String space(int i){
		String str = "";
	
		while(i>0){
			str += "  ";
			i--;
		}
		
		return str;
	}
	
	private String newServiceID(){
		idCounter++;
		return "" + idCounter;
	}
	/**
	 * Each lifeline gets its own cluster so the message edges can attach to cluster borders
	 * through ltail and lhead, which Graphviz honours only with compound=true. Connections are
	 * drawn without arrowheads, and each line becomes a labelled arrow styled by message sort.
	 */
	public String toDOT(){
		serviceIDs = new HashMap<cbLifeline, String>();
		
		String str = "";
		str += "digraph G {\n";
		str += "  label=\"" + this.getName() + "\"\n";
		str += "  compound=true;\n";
		str += "  splines=false;\n";
		
		// クラス（Lifeline）
		for(cbLifeline life : lifelines.values()){
			// ライフラインごとに一意のIDを発行する
			String serviceID = newServiceID();
			serviceIDs.put(life, serviceID);
			
			str += space(1) + "subgraph cluster_" + serviceID + " {\n";
			str += space(2) + "label=\"\";\n";
			str += space(2) + "color=white;\n";
			str += space(2) + serviceID + " [shape=box,label=\"" + life.getName() + ":" + life.getCbclass().getName() + "\"];\n";
			str += space(1) + "}\n";
		}
		
		// 結線（Connection）
		for(Connection co : connections){
			str += space(1) + serviceIDs.get(co.getLifelineA()) + " -> " + serviceIDs.get(co.getLifelineB()) + " [dir=none];\n";
		}
		
		// 矢印（Line）
		for(Line l : lines){		// lineで回す
			cbMessage m = l.getMessage();	// lineからcbMessage情報を取得
			str += space(1) + serviceIDs.get(l.getSender()) + " -> " + serviceIDs.get(l.getReceiver()) + " [ltail=cluster_" + serviceIDs.get(l.getSender()) + ", lhead=cluster_" + serviceIDs.get(l.getReceiver()) + ", label=\"" + m.getName() + "\"";
			switch(m.getMessageSort()){
			case syncCall:	// 同期転送メッセージ
				str += ", arrowhead=\"normal\"";
				break;
			case asyncCall:	// 非同期転送メッセージ
				str += ", arrowhead=\"open\"";
				break;
			case reply:		// 返信メッセージ
				str += ", arrowhead=\"open\"";
				str += ", style=\"dashed\"";
				break;
			// Sorts other than the three listed keep Graphviz's default arrowhead.
			default:
				break;
			}
			str += "];\n";
		}
		
		str += "}";
		
		return str;
	}

	// メッセージ同士の順序関係をdotで描く
	// 図中のContextがぐちゃぐちゃなのでmessageをラベルとしたグラフを描く
	// graphName：記述をgraph構文で完結させるとき真
	public String toDOTRelation(boolean graphName){
		Map<cbMessage, String> idMap = new HashMap<cbMessage, String>();
		
		int counter = 0;
		String str = "";
		if(graphName){
			str += "digraph G {\n";
		}
		str += "  label=\"message relation on " + this.getName() + "\"\n";
		
		// Ids are assigned per message, so a message that appears on two lines gets one id, but
		// its node statement is written twice.
		for(Line line: lines){
			cbMessage m = line.getMessage();
			String id = idMap.get(m);
			if(id == null){
				id = "message"+counter++;
				idMap.put(m, id);
			}
			str += "  " + id + " [label=\"" + m.getName() + "\"];\n";
		}
		for(Pair<cbMessage> r : relations.getPairs()){
			str += space(1) + idMap.get(r.getPre()) + " -> " + idMap.get(r.getNext()) + ";\n";
		} 
		if(graphName){
			str += "}";
		}
		
		return str;
	}
	
	// イベント同士の順序関係をdotで描く
	// 図中のContextがぐちゃぐちゃなのでeventをラベルとしたグラフを描く
	public String toDOTOrderRelation(){
		Map<cbEvent, String> idMap = new HashMap<cbEvent, String>();
		
		int counter = 0;
		String str = "";
		str += "digraph G {\n";
		str += "  label=\"event relation on " + this.getName() + "\"\n";
		// Only events collected in the events set get nodes; ids are allocated in HashSet
		// iteration order, so numbering can change between runs.
		for(cbEvent e: events){
			String id = idMap.get(e);
			if(id == null){
				id = "event"+counter++;
				idMap.put(e, id);
			}
			str += "  " + id + " [label=\"" + e.getNotation() + "\"];\n";
		}
		// Reads eventRelation as it currently stands, so createEventRelation must be called first
		// for the graph to show message-derived edges.
		for(Pair<cbEvent> r : eventRelation.getPairs()){
			str += space(1) + idMap.get(r.getPre()) + " -> " + idMap.get(r.getNext()) + ";\n";
		} 
		str += "}";
		
		return str;
	}
	
	// 図の整合性を検査し，見つかったエラーをまとめて報告する
	public void check()  throws ErrorOccur{
		// ライフライン名の重複
		for(cbLifeline nowClass : lifelines.values()){
			for(cbLifeline objectClass : lifelines.values()){
				if(nowClass == objectClass) continue; 
				if(nowClass.getName() == objectClass.getName()){
					error.addErrorMessage(nowClass.getName()+"");
				}
			}
		}
		
		// connectionsでライフラインが必須であること
		Set <cbLifeline> new_classes = new HashSet<cbLifeline>();
		// Starts from all lifelines and removes each one that takes part in a connection; any left
		// over are reported as unconnected.
		new_classes.addAll(lifelines.values());
		for(Connection conn : connections){
			new_classes.remove(conn.getLifelineA());
			new_classes.remove(conn.getLifelineB());
		}
		if(new_classes.size()!=0){
			for(cbLifeline nowClass : new_classes){
				error.addErrorMessage(nowClass.getName()+"");
			}
		}
		
		// relationsに全てのメッセージが使われているか
		Set <cbMessage> new_messages = new HashSet<cbMessage>();
		// Any message on a line that does not appear in at least one order pair is reported.
		new_messages.addAll(this.getMessages());
		for(Pair<cbMessage> relation : relations.getPairs()){
			new_messages.remove(relation.getPre());
			new_messages.remove(relation.getNext());
		}
		if(new_messages.size()!=0){
			for(cbMessage nowM : new_messages){
				error.addErrorMessage("message[" + nowM.getName()+"");
			}
		}
		
		// linesに全てのメッセージが使われているか
		new_messages = new HashSet<cbMessage>();
		new_messages.addAll(this.getMessages());
		for(Line line : lines){
			if(new_messages.size()==0){
				error.addErrorMessage("");
			}
			new_messages.remove(line.getMessage());
		}
		if(new_messages.size()!=0){
			for(cbMessage nowM : new_messages){
				error.addErrorMessage("message[" + nowM.getName()+"");
			}
		}
		
		// linesにある全てのメッセージについて、そのメッセージのeventが存在しているか
		if(events.size()!=lines.size()*2){
			error.addErrorMessage("");
		}
		for(Line line : lines){
			cbMessage nowM = line.getMessage();
			if(!events.contains(nowM.getSendEvent())){
				error.addErrorMessage("message[" + nowM.getName()+"");
			}
			if(!events.contains(nowM.getReceiveEvent())){
				error.addErrorMessage("message[" + nowM.getName()+"");
			}
		}
		
		// 同一ライフライン上のcbLineの連結性
		for(Line line: lines){
			cbMessage message = line.getMessage();
			// A message passes when every message ordered directly before it was sent from, or
			// received on, the class that sends it.
			if(check_message(message)) continue;
			else error.addErrorMessage(message.getName()+"");
		}
		
		// ループチェック
		roop_check();
		error.ErrorCheck("");
	}
	
	// メッセージがループになっている箇所をエラーリストに追加する
	// メッセージDFSによるものにより、すでに設定済みの順序との矛盾がわかる
	private void roop_check(){
		// 到達対象の抽出
		Set<cbMessage> tops = new HashSet<cbMessage>();
		for(Line line: lines){
			tops.add(line.getMessage());
		}
		for(Pair<cbMessage> relation: relations.getPairs()){
			tops.remove(relation.getNext());
		}
		
		// 順次探索
		if(tops.size()==0){
			error.addErrorMessage("");
			return;
		} else {
			for(cbMessage message : tops){
				create_path(message, new HashSet<cbMessage>());
			}
		}
		return;
	}
	
	/**
	 * Walks forward from one message. A single successor is followed in the loop, and a branch
	 * starts a recursive walk per successor, each with its own copy of the visited set. The walk
	 * stops at the first successor already on the current path and records it.
	 */
	private void create_path(cbMessage message, Set<cbMessage> pre_messages){
		cbMessage now_message = message;
		while(true){
			pre_messages.add(now_message);
			Set<cbMessage> next_messages = new HashSet<cbMessage>();
			
			for(Pair<cbMessage> relation: relations.getPairs()){
				if(relation.getPre()==now_message){
					next_messages.add(relation.getNext());
				}
			}
			
			
			for(cbMessage check_message: next_messages){
				if(pre_messages.contains(check_message)){
					error.addErrorMessage("message:" +check_message+"");
					return;
				}
			}
			
			// When there is exactly one successor, this leaves now_message on it; with more, the
			// recursion below handles every successor.
			for(cbMessage kari: next_messages){
				now_message = kari;
			}
			
			// No successors also takes this branch, and the empty loop simply ends the walk.
			if(next_messages.size()!=1){
				for(cbMessage new_message: next_messages){
					Set<cbMessage> pre_messages_copy = new HashSet<cbMessage>();
					pre_messages_copy.addAll(pre_messages);
					this.create_path(new_message, pre_messages_copy);
				}
				return;
			}
		}
	}
	
	// 直前のメッセージが，このメッセージの送信ライフラインとつながっているかを検査する
	private boolean check_message(cbMessage message){
		Set<cbMessage> pre_messages = new HashSet<cbMessage>();
		for(Pair<cbMessage> relation: relations.getPairs()){
			// References are compared, so only the exact message objects stored in the pairs count
			// as predecessors.
			if(relation.getNext() == message){
				pre_messages.add(relation.getPre());
			}
		}
		for(cbMessage pre_message: pre_messages){
			//送信メッセージのときそれのreceiveEventは同じライフラインにのっているはずだし、返信メッセージも同じライフラインから走ってきているはずだから成立する
			if(pre_message.getSendEvent().getOccurClass() == message.getSendEvent().getOccurClass() || pre_message.getReceiveEvent().getOccurClass() == message.getSendEvent().getOccurClass()) continue;
			else return false;
		}
		// A message with no predecessor passes trivially.
		return true;
	}
}
