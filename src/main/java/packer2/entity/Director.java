package packer2.entity;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import packer2.Manage;
import packer2.forms.JFrameImage;

/**
 * Registry of the per-type directors. Even types from 2 on (and 0, 1) have a director of their
 * own; an odd type from 3 on is the index list of the type below it and is served by that
 * director.
 */
public final class Director {

	private static Director director;

	private Manage manage;

	private PrototypeDirector[] directors = new PrototypeDirector[26];

	public ImageDirector imageDirector;
	public FrameDirector frameDirector;
	public ObjectDirector objectDirector;
	public EmitterDirector emitterDirector;

	/**
	 * Becomes the instance first: the directors' constructors call getInstance.
	 */
	public Director(Manage manage) {
		director = this;
		this.manage = manage;
		directors[0] = imageDirector = new ImageDirector();
		directors[1] = frameDirector = new FrameDirector();
		directors[2] = new SpriteDirector();
		directors[4] = new AnimationDirector();
		directors[6] = new UnitDirector();
		directors[8] = new UnitScriptDirector();
		directors[10] = objectDirector = new ObjectDirector();
		directors[12] = new LocationDirector();
		directors[14] = new MapDirector();
		directors[16] = new ColorDirector();
		directors[18] = new GaiDirector();
		directors[20] = new MissionDirector();
		directors[22] = emitterDirector = new EmitterDirector();
		directors[24] = new AffineDirector();
	}

	public static Director getInstance() {
		return director;
	}

	/** The location tiles in param view order before the first change not yet counted; null when none */
	private volatile List<Index> tiles_counted;

	private List<Index> tiles__() {
		List<Index> tiles = new ArrayList<Index>();
		for(IndexesPrototype location : directors[12].getList()) tiles.addAll(location.getIndexes_());
		return tiles;
	}

	/** Adds or removes an element or an index, which the param view counts again when next used */
	synchronized void change__(Runnable change) {
		if(tiles_counted == null) tiles_counted = tiles__();
		change.run();
	}

	/**
	 * Counts the param view's positions again after changes: each element's first and last index
	 * position (codes 1 and 2) run on through its type, as portUpload writes them under codes 15
	 * and 16; a mission's entries take the positions of the map and GAI they point to; a map cell
	 * names the same location tile as before, or none (-1) once that tile is gone.
	 */
	private void count__() {
		// The render loop reads the param view for every map cell: no lock while nothing changed.
		if(tiles_counted == null) return;
		synchronized(this) {
			if(tiles_counted == null) return;
			Map<Index, Integer> tiles = new IdentityHashMap<Index, Integer>();
			for(Index tile : tiles__()) tiles.put(tile, tiles.size());
			for(IndexesPrototype map : directors[14].getList())
				for(Index cell : map.getIndexes_()) {
					int id = cell.ind_prototype.I_ID;
					if(id >= 0 && id < tiles_counted.size()) cell.ind_prototype.setParam__(0, tiles.getOrDefault(tiles_counted.get(id), -1));
				}
			for(int type = 2; type < directors.length; type += 2) {
				int offset = 0;
				for(IndexesPrototype prototype : directors[type].getList()) {
					prototype.setParam__(1, offset);
					offset += prototype.getIndexesCount();
					prototype.setParam__(2, offset - 1);
				}
			}
			for(IndexesPrototype mission : directors[20].getList())
				for(Index entry : mission.getIndexes_())
					if(entry.getPrototype() != null) entry.setID(entry.getPrototypePos());
			tiles_counted = null;
		}
	}

	public static String getTypeName(int type) {
		return Prototype.getTypeName(type);
	}

	/** Director of an element type; null for an index type and outside 0..25 */
	public PrototypeDirector getPrototypeDirector(int type) {
		if(type < 0 || type >= directors.length) return null;
		return directors[type];
	}

	/** For an index type, the director of its owner; null for every other type */
	public PrototypeDirector getPrototypeIndexDirector(int type) {
		if(type < 3 || type >= directors.length || (type & 1) == 0) return null;
		return directors[type - 1];
	}

	private PrototypeDirector getOwnDirector(int type) {
		PrototypeDirector d = getPrototypeDirector(type);
		return d != null ? d : getPrototypeIndexDirector(type);
	}

	public JFrameImage getJFrame(int type) {
		PrototypeDirector d = getOwnDirector(type);
		return d == null ? null : d.getJFrame();
	}

	public int getCount(int type) {
		PrototypeDirector d;
		if((d = getPrototypeDirector(type)) != null) return d.getCount();
		if((d = getPrototypeIndexDirector(type)) != null) return d.getIndexesCountAll();
		return 0;
	}

	public List<IndexesPrototype> getPrototypes(int type) {
		PrototypeDirector d = getPrototypeDirector(type);
		return d == null ? new ArrayList<IndexesPrototype>() : d.getList();
	}

	/** The current element of the type */
	public IndexesPrototype getPrototype(int type) {
		PrototypeDirector d = getPrototypeDirector(type);
		return d == null ? null : d.getPrototypeСur();
	}

	public IndexesPrototype getPrototype(int type, int pos) {
		PrototypeDirector d = getPrototypeDirector(type);
		if(d == null || pos < 0) return null;
		return d.getPrototype(pos);
	}

	public PFrame getFrame(int pos) {
		return (PFrame) getPrototype(1, pos);
	}

	public PImage getImage(int pos) {
		return (PImage) getPrototype(0, pos);
	}

	/** Position of the current element; for an index type the selected index of the owner's current element */
	public int getPrototypeCur(int type) {
		PrototypeDirector d;
		if((d = getPrototypeDirector(type)) != null) return d.getPosPrototypeСur();
		if((d = getPrototypeIndexDirector(type)) != null) return d.getPrototypeIndexCur();
		return 0;
	}

	public void setPrototypeСur(int type, int pos) {
		PrototypeDirector d;
		if((d = getPrototypeDirector(type)) != null) d.setPrototypeСur(pos);
		else if((d = getPrototypeIndexDirector(type)) != null) d.setPrototypeIndexCur(pos);
	}

	public ArrayList<Index> getIndexes(int type, int pos) {
		IndexesPrototype prototype = getPrototype(type, pos);
		return prototype == null ? new ArrayList<Index>() : prototype.getIndexes();
	}

	public int getIndexesCount(int type, int pos) {
		IndexesPrototype prototype = getPrototype(type, pos);
		return prototype == null ? 0 : prototype.getIndexesCount();
	}

	/** Index i of the current element of the type; null where there is none */
	public Index getIndexCur(int type, int i) {
		IndexesPrototype prototype = getPrototype(type);
		if(prototype == null || i < 0 || i >= prototype.getIndexesCount()) return null;
		return prototype.getIndex(i);
	}

	public boolean copy(int type, int from, int to) {
		// The first image of an empty list brings the five drawn primitives after it.
		if(type == 0 && imageDirector.getCount() == 0) {
			imageDirector.add(0, null);
			return true;
		}
		return getPrototypeDirector(type).copy(from, to);
	}

	public boolean remove(int type, int pos) {
		PrototypeDirector d = getPrototypeDirector(type);
		IndexesPrototype prototype = d.getPrototype(pos);
		return prototype != null && d.remove(prototype);
	}

	/** Index at a global position pos of an index type, as the param view counts it */
	private Index getIndex__(int type, int pos) {
		count__();
		PrototypeDirector d = getPrototypeIndexDirector(type);
		IndexesPrototype prototype;
		if(d == null || (prototype = d.getPrototypeOfIndex__(pos)) == null) return null;
		int i = pos - prototype.I_S;
		return i < prototype.getIndexesCount() ? prototype.getIndex(i) : null;
	}

	public int get__(int type, int code, int pos) {
		count__();
		PrototypeDirector d;
		if((d = getPrototypeDirector(type)) != null) return d.get(code, pos);
		if((d = getPrototypeIndexDirector(type)) != null) return d.getIndex__(code, pos);
		return 0;
	}

	public int set__(int type, int code, int pos, int value) {
		count__();
		PrototypeDirector d;
		if((d = getPrototypeDirector(type)) != null) {
			if(pos == d.getCount()) d.addNew();
			int ret = d.set(code, pos, value);
			// A frame crops by its own fields: x, y, w and h of the param view pass on to them.
			if(type == 1 && code >= 1 && code <= 4) {
				PFrame frame = getFrame(pos);
				frame.setSx(frame.I_X);
				frame.setSy(frame.I_Y);
				frame.setW(frame.I_W);
				frame.setH(frame.I_H);
			}
			return ret;
		}
		if((d = getPrototypeIndexDirector(type)) != null) return d.setIndex__(code, pos, value);
		return 0;
	}

	public String getConstant(int type, int pos) {
		IndexesPrototype prototype;
		if(getPrototypeDirector(type) != null)
			return (prototype = getPrototype(type, pos)) == null ? null : prototype.getConstant();
		Index index = getIndex__(type, pos);
		return index == null ? null : index.getConstant();
	}

	/** For an index type pos is the selected index of the owner's current element */
	public void setConstant(String text, int type, int pos) {
		if(getPrototypeDirector(type) != null) {
			getPrototype(type, pos).setConstant(text);
			manage.listingReload(-1);
		}
		else {
			getIndexCur(type - 1, pos).setConstant(text);
			manage.listingRechangePos(-1);
		}
	}

	/** Dependency text of the element; marks it used when anything points to it */
	public String haveLinks(IndexesPrototype prototype) {
		if(prototype == null) return "";
		StringBuilder sb = new StringBuilder();
		for(PrototypeDirector d : directors)
			if(d != null) sb.append(d.haveLinks(prototype));
		prototype.setUsed(sb.length() > 0);
		return sb.toString();
	}

	public void usedVerifay(IndexesPrototype prototype) {
		haveLinks(prototype);
	}

	public void usedVerifay() {
		for(PrototypeDirector d : directors)
			if(d != null) d.usedVerifay();
	}

	public void iconsInit() {
		for(PrototypeDirector d : directors)
			if(d != null) d.iconsInit();
	}

	public void updateProject() {
		for(PrototypeDirector d : directors)
			if(d != null) d.updateProject();
	}

	/**
	 * Every director in type order, then the Director's part: the param view values that no
	 * element's own save carries (codes 0..10 of each element; ID and codes 5, 6, 13, 14 of each
	 * index).
	 */
	public void save(DataOutputStream dos) throws IOException {
		count__();
		for(PrototypeDirector d : directors)
			if(d != null) d.save(dos);
		for(PrototypeDirector d : directors) {
			if(d == null) continue;
			for(IndexesPrototype prototype : d.getList()) {
				for(int code = 0; code <= 10; code++) dos.writeInt(prototype.getParam__(code));
				for(Index index : prototype.getIndexes_()) {
					dos.writeInt(index.ind_prototype.I_ID);
					dos.writeInt(index.ind_prototype.getParam__(5));
					dos.writeInt(index.ind_prototype.getParam__(6));
					dos.writeInt(index.ind_prototype.getParam__(13));
					dos.writeInt(index.ind_prototype.getParam__(14));
				}
			}
		}
	}

	/**
	 * Reads what save wrote, then resolves the index links whose target came later in the file.
	 */
	public void load(DataInputStream dis, int version) throws IOException {
		for(PrototypeDirector d : directors)
			if(d != null) d.load(dis);
		for(PrototypeDirector d : directors)
			if(d != null && !d.loadUpdate()) manage.log("Не найдены ссылки: " + d);
		for(PrototypeDirector d : directors) {
			if(d == null) continue;
			for(IndexesPrototype prototype : d.getList()) {
				for(int code = 0; code <= 10; code++) prototype.setParam__(code, dis.readInt());
				for(Index index : prototype.getIndexes_()) {
					index.ind_prototype.I_ID = dis.readInt();
					index.ind_prototype.setParam__(5, dis.readInt());
					index.ind_prototype.setParam__(6, dis.readInt());
					index.ind_prototype.setParam__(13, dis.readInt());
					index.ind_prototype.setParam__(14, dis.readInt());
				}
			}
		}
		// What was read is counted as it stands.
		synchronized(this) {
			tiles_counted = tiles__();
			count__();
		}
	}

	/**
	 * Turns the param view that the older loader filled into the element objects the editors
	 * draw: image names, constants, frames' images and crops, and index targets.
	 */
	public void reload(int[][][] arr_i, String[][][] arr_s) {
		for(int type = 0; type < arr_s.length; type++) {
			PrototypeDirector d = getPrototypeDirector(type);
			for(int pos = 0; pos < arr_s[type][1].length; pos++) {
				String constant = arr_s[type][1][pos] == null ? "" : arr_s[type][1][pos];
				Index index;
				if(d != null && pos < d.getCount()) getPrototype(type, pos).setConstant(constant);
				else if((index = getIndex__(type, pos)) != null) index.setConstant(constant);
			}
		}
		for(int pos = 0; pos < imageDirector.getCount() && pos < arr_s[0][0].length; pos++)
			getImage(pos).setName(arr_s[0][0][pos]);
		for(IndexesPrototype prototype : frameDirector.getList()) {
			PFrame frame = (PFrame) prototype;
			int image = frame.getParam__(0), x = frame.getParam__(1), y = frame.getParam__(2);
			int w = frame.getParam__(3), h = frame.getParam__(4);
			frame.setPImage(getImage(image));
			frame.setSx(x);
			frame.setSy(y);
			frame.setW(w);
			frame.setH(h);
		}
		for(int type = 2; type < directors.length; type += 2) {
			if(directors[type] == null) continue;
			for(IndexesPrototype prototype : directors[type].getList()) {
				for(int i = 0; i < prototype.getIndexesCount(); i++) {
					Index index = prototype.getIndex(i);
					int ttype = index.ind_prototype.I_TYPE, id = index.ind_prototype.I_ID;
					IndexesPrototype target = null;
					if(ttype >= 0 && ttype < Manage.t_arr_re.length) {
						// A map cell points to a location tile: it takes the element the tile shows.
						Index tile = getIndex__(Manage.t_arr_re[ttype], id);
						target = tile != null ? tile.getPrototype() : getPrototype(Manage.t_arr_re[ttype], id);
					}
					// No element: image 0, as the saved format writes a link to nothing.
					if(target == null) target = getImage(0);
					if(target != null) index.setPrototype(target);
					index.setID(id);
				}
			}
		}
		// The editors start on the first element of each type.
		for(PrototypeDirector d : directors)
			if(d != null) d.setPrototypeСur(0);
	}
}
