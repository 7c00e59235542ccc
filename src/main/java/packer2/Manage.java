/*
 * Manage is the editor's central Swing panel: start() builds the internal frames and a Director
 * holding one prototype director per element type, numbered as in O_NAME_LIST, where from 2 on
 * each even type is an element and the next odd type its index rows. Form events arrive as
 * listing*, o_*, o_id_*, field* and map* calls that edit through the Director, call setChange and
 * raise frame_refresh flags, which the Cicler thread consumes every frame_len milliseconds to
 * render tabs, step previews and autosave. project_load reads sys.pack, images and per-project
 * settings, save_project writes sys.pack back, and *.properties files keep the window layout.
 */
package packer2;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.ListIterator;
import java.util.Properties;
import java.util.Vector;
import java.util.zip.GZIPOutputStream;

import javax.swing.AbstractListModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import packer2.entity.AffineDirector;
import packer2.entity.AnimationDirector;
import packer2.entity.ColorDirector;
import packer2.entity.Director;
import packer2.entity.EmitterDirector;
import packer2.entity.FrameDirector;
import packer2.entity.Gai;
import packer2.entity.GaiDirector;
import packer2.entity.ImageDirector;
import packer2.entity.Index;
import packer2.entity.IndexesPrototype;
import packer2.entity.LocationDirector;
import packer2.entity.MapDirector;
import packer2.entity.MissionDirector;
import packer2.entity.ObjectDirector;
import packer2.entity.PColor;
import packer2.entity.PFrame;
import packer2.entity.PImage;
import packer2.entity.PMap;
import packer2.entity.PObject;
import packer2.entity.Prototype;
import packer2.entity.SpriteDirector;
import packer2.entity.UnitDirector;
import packer2.entity.UnitScriptDirector;
import packer2.forms.JFrameGreate;
import packer2.forms.JFrameGreate0;
import packer2.forms.JFrameImage;
import packer2.forms.JFrameList;
import packer2.forms.JFrameListID;
import packer2.forms.JFrameMapIndex;

/**
 * Only one instance is meant to exist: the constructor stores it in the static manage field, which
 * getTick and save_project read, so constructing a second one redirects them to it.
 */
public final class Manage extends JPanel{
    
    /**
     * The project combo box shows these names, and the selected position becomes project_id and
     * project_cur; project_load turns the name into the folder ../name/_port, and
     * project_load_settings branches on the position, so reordering entries changes which settings
     * a saved layout file restores.
     */
    private String[] project_list = new String[] {"gnomes","gladiators","aow2","man09","aow22","goblins","aow2on","manon","pfp2", "regolith"};
    /**
     * Set in project_load_settings when project_cur is 2, 4 or 6; only these projects create a
     * MapManage, and project_load runs delPass for them after loading.
     */
    static boolean PROJ_SET_AOWS = false;
    /**
     * Mirror of the frame checkboxes, filled by formSetVisible just before the same values are
     * applied to the frames.
     */
    private boolean[] formVisible = new boolean[26];
    /**
     * Window layout per frame slot, loaded and saved as 26 rows of 20 ints. Columns 0 to 4 are
     * width, height, visible, x and y of jFrameA's slot; 5 zoom, 6 axis, 7 grid, 13 isometric grid
     * and 14 a bit set (1 show all, 2 check) come from the image frames; 10 background colour and
     * 11 and 12 the axis offset are read at row tab+1 by render. Row 8 holds the geometry of
     * frameGreate0, since slot 8 has no frame.
     */
    public int[][] properties;
    /**
     * Number of element types present in the sys.pack being read; types at or after it get one
     * default entry per parameter. project_load_data reads it from files of version over 100 and
     * sets it to 22 once a file is read.
     */
    private byte O_COUNT_OLD = 18;
    /**
     * Per-project tables built in project_load_settings, one row per element type; row i of one
     * must have as many entries as row i of the other, which project_load_settings checks for the
     * first 22 rows. Project 0 assigns neither, so they keep whatever an earlier project set, or
     * stay null.
     */
    static byte[][] upload_arr_limits,
                    upload_arr_list;
    /**
     * Display names indexed by element type number; the same number is the first index of arr_i,
     * arr_limit and frame_refresh and the argument to director.getPrototypeDirector, and the array
     * length bounds the clearing loop of project_load_data.
     */
    public static String[] O_NAME_LIST = new String[] {
        "Image",                              // 0
        "Frame",
        "Sprite","Sprite index",              // 2,3
        "Animation","Animation index",        // 4,5
        "Unit","Unit index",                  // 6,7
        "Unit script","Unit script index",    // 8,9
        "Object","Object index",              // 10,11
        "Location","Location index",          // 12,13
        "Map","Map index",                    //14,15
        "PColor","PColor index",              //16,17
        "GAI","GAI index",                    // 18,19
        "Mission","Mission index",            //20,21
        "Emitter","Emitter index",            //22,23
        "Affine","Affine index",              //24,25
        };
    static String[] PARAM_NAME = new String[]{
        "I_ID","I_X","I_Y","I_W","I_H","I_TYPE","I_P4",
        "I_VISIBLE","I_LAYER_TYPE","I_SLOT","I_ORIENT_COUNT",
        "I_P7","I_P8","I_P9","I_PP5",

        "I_X",
        "I_Y",
        "I_AF_TR",
        "I_AF_SC_X",
        "I_AF_RO",
        "I_AF_HM",
        "I_AF_VM",

        "I_EM0"
        ,"I_EM1"
        ,"I_EM2"
        ,"I_EM3"
        ,"I_EM4"
        ,"I_EM5"
        ,"I_EM6"
        ,"I_EM7"
        ,"I_EM8"
        ,"I_EM9"
        ,"I_EM10"
        ,"I_EM11"
        ,"I_EM12"
        ,"I_EM13"
        ,"I_EM14"
        ,"I_EM15"
        ,"I_EM16"
        ,"I_EM17"
        ,"I_EM18"
        ,"I_EM19"
        ,"I_AF_SC_Y"

        ,"I_W_"
        ,"I_H_"
    };
    /**
     * Raw parameter values read by the legacy reader of project_load_data, as [type][param][entry
     * position]; each inner array is replaced by one sized to the entry count in the file, and for
     * version 104 the whole table goes to director.reload.
     */
    public int[][][] arr_i = new int[22][18][1];// [type of element][param type][position]
    /**
     * Clamping ranges rebuilt by setLimit on every Cicler tick, so a maximum tied to an element
     * count follows adds and deletes; read by limitVerifay and fieldEdit.
     */
    private int[][][] arr_limit = new int[26][18][2];// [type of element][param type][min=0/max=1]

    /**
     * Per-entry strings read beside arr_i; in files of version 103 and later only parameters 0 and
     * 1 carry them.
     */
    public String[][][] arr_s = new String[22][18][1];// для констант
    /**
     * Type shown in the main list; most actions act on this type and its current prototype.
     * listing_id_cur_o is normally listing_cur_o+1, the type of its index rows.
     */
    public byte listing_cur_o = 0;// 0 image
    public byte listing_id_cur_o = 3;
    
    /**
     * Selected row of the main list, kept equal to the Director's current position of
     * listing_cur_o by listingReload and listingRechangePos; o_id_add, o_id_del and the other row
     * edits work on the prototype at this position.
     */
    private int listing_index;
    /**
     * Last index row handled by listingIDReload; it is reset to -1 at the end of each call, so the
     * next reload treats any selection as changed.
     */
    private int listing_id_index;
    /**
     * t_arr_re maps an index row's target code (TType 0 to 12) to the element type it points at,
     * e.g. 1 to Sprite (2) and 8 to Map (14); t_arr_re_back gives, for a list type, the code that
     * points back at that same type, e.g. Sprite (2) to 1. A row whose code equals
     * t_arr_re_back[listing_cur_o] points into its own list, so selecting it does not move another
     * list's current element.
     */
    public static byte [] t_arr_re = new byte[] {
        1,2,4,6,8,10,12,13,14,18,20,22,24
    }, t_arr_re_back = new byte [] {
        0,0,
        1,0,
        2,0,
        3,0,
        4,0,
        5,0,
        6,7,8,0,0,0,
        9,0,
        10,0,
        11,0,
        12,0
    };
    public static byte [] list_id_dubbling = new byte[] {1,1,1,1,1, 1,1,1,1,1, 1,0,0,0,0, 0,0,0,1,0, 0,0,0,0,0, 0};
    public static byte [] list_id_shifting = new byte[] {1,1,1,1,1, 1,1,1,1,1, 1,0,0,0,0, 0,0,0,0,0, 0,0,0,0,0, 0};
    /**
     * Names of unit body parts, replaced by project_load_settings; listingIDReload indexes it with
     * an index row's body type to label unit (type 6) rows.
     */
    public static String[] O_BODY_NAME_LIST = new String[] {"head"};
    /**
     * Layer names for map index rows; the numbers 0 to 3 match the map_layer values and the
     * map_image caches, where 2 is the pass layer and 3 the GAI overlay.
     */
    public static String[] O_MAP_LAYERS_LIST = new String[] {"static", "dynamic", "pass", "gai"};
    /**
     * Both arrays are indexed by frame slot: the image frame of element type t sits in slot t+1,
     * slot 0 is the main panel, 4 and 6 are the index and main lists, and 14 is the map's location
     * list. Slots left null in start() have no frame and are skipped by the loops over 26 slots.
     */
    private JCheckBox[] jCheckBoxA = new JCheckBox[26];
    public JInternalFrame[] jFrameA = new JInternalFrame[26];
    
    public JFrameGreate frameGreate;
    private JFrameImage jframeImage;
    JFrameImage jframeFrame;
    private JFrameImage jframeSprite;
    public JFrameListID frameListID;
    private JFrameImage jframeAnimation;
    public JFrameList frameList;
    private JFrameImage jframeUnit;
    private JFrameImage jframeUnitScript;
    private JFrameImage jframeObject;
    private JFrameImage jframeLocation;
    private JFrameMapIndex frameMapList;
    private JFrameImage jframeMap;
    private JFrameImage jframeColor;
    private JFrameImage jframeGAI;
    private JFrameImage jframeMission;
    private JFrameImage jframeEmitter;
    private JFrameImage jframeAffine;
    
    /**
     * Separate top-level window shown in start(); its geometry is kept in properties row 8.
     */
    JFrameGreate0 frameGreate0;
    
    /**
     * One redraw request per element type, consumed by the Cicler loop, which clears each flag
     * before rendering that type's tab; setting a flag from any thread only asks for a redraw on
     * the next tick.
     */
    public boolean[] frame_refresh = new boolean[25];
    
    /**
     * True only for project 0; then fieldEditObjWH clamps an object row's W and H to the object's
     * own size and redraws, otherwise it stores them unchecked.
     */
    private boolean SETT_OBJ_RANGIR = false;
    
    /**
     * The typed fields below are casts of director.getPrototypeDirector(type) for the type numbers
     * of O_NAME_LIST, fetched once in start().
     */
    public Director director;
    public ImageDirector imageDirector;
    public FrameDirector frameDirector;
    public SpriteDirector spriteDirector;
    private ObjectDirector objectDirector;
    public AnimationDirector animationDirector;
    public UnitDirector unitDirector;
    public UnitScriptDirector unitScriptDirector;
    private ColorDirector colorDirector;
    private MapDirector mapDirector;
    private MissionDirector missionDirector;
    private LocationDirector locationDirector;
    public GaiDirector gaiDirector;
    private EmitterDirector emitterDirector;
    public AffineDirector affineDirector;
    
    private static Manage manage;
    
    /**
     * Created only by project_load_settings for the AOW family, so it stays null until such a
     * project is loaded.
     */
    public MapManage mapManage;    

    /**
     * Folder of the layout files, relative to the working directory; each file is patch_properties
     * + name + ".properties".
     */
    private static String patch_properties = "packer/";
    private String file_properties;
    /**
     * block_combo_prop_action is raised while reloadPropertiesList refills the layout combo, and
     * combo_block while listingIDRefresh or setComboBlock callers update the index panel; both are
     * public flags for the forms.
     */
    public boolean block_combo_prop_action = false;
    public boolean combo_block = false;
    
    /**
     * Length of one Cicler tick in milliseconds, static and shared; setFPS replaces it with
     * 1000/fps.
     */
    private static int frame_len = 150;//msec
    /**
     * Preview switches set by setShowAnimation for the type listed at the time; Cicler steps
     * animations, units and unit scripts only while the matching type is listed, while emitter and
     * object previews redraw regardless.
     */
    boolean show_animation = false;
    boolean show_unit_animation = false;
    boolean show_unit_script_animation = false;
    public boolean show_obj_animation = false;
    boolean show_emitter = false;
    public boolean select_axis = false;
    /**
     * Single-level undo snapshot: [type][param][0] holds the first 16 parameters of the current
     * element of listing_cur_o, [type][param][1] those of the current row of listing_id_cur_o. A
     * -1 in [type][0][0] marks the snapshot as used.
     */
    private int[][][] arr_i_history = new int[32][18][2];//[type of element][param type][0 - prototype, 1 - index]
    /**
     * Positions that were current at histrorySave; histroryLoad restores only while the same
     * element and row are still current.
     */
    private int   history_o_cur,history_o_id_cur;
    /**
     * Format version of sys.pack; project_load_data sets it from the file header and save_project
     * raises it to at least 108 before writing.
     */
    public int version;
    public int project_id;
    private static String   project_load;
    /**
     * Raised while initImages rebuilds image data, so renderImage on the loop thread returns
     * without drawing.
     */
    private boolean         render_block = false;
    /**
     * True for the length of save_project; out() refuses to start a second save and Cicler skips
     * its autosave while it is set.
     */
    public boolean          save_activated = false;
    /**
     * Time of the last autosave check, starting at 0, so the first loop tick already passes the
     * ten-minute test and only restarts the timer unless edits are pending.
     */
    long            last_time_for_arh;
    private String  file_upload_port;
    /**
     * Index into project_list of the loaded project, -1 until a layout file or project_load sets
     * it; saveProperties writes it after the layout ints so the next start reselects the project.
     */
    byte project_cur = -1;
    /**
     * Raised by msgWait(true) while a project loads; Cicler skips its work, the list renderers
     * omit icons and initImages skips updatePosition. It is volatile because the loop thread polls
     * it.
     */
    public volatile boolean global_block = false;
    
    /**
     * Log lines for the main panel's log list, capped at 500 by dropping the oldest.
     */
    private Vector vec = new Vector();    
    
    /**
     * Size of one map or grid cell in pixels, set per project by project_load_settings; cell
     * coordinates are multiplied by these to place tiles, and mouse positions are divided by them
     * in mapSetCursor.
     */
    public byte EL_W =    28;
    public byte EL_H =    14;
        
    /**
     * Image subfolders offered in the panel; initImages reads the combo selection into images_cur
     * and loads every file from project/images_cur/.
     */
    public static String[] images_dir_list = new String[] {"images","images1","images_n90"};
    public String   images_cur = images_dir_list[0];
    
    /**
     * COLOR_FON is only the starting colour of the background chooser in setColor; COLOR_LINE is
     * the grid colour.
     */
    private int COLOR_FON =     0xFF00FF;
    private int COLOR_LINE =    0x990099;
    
    /**
     * One cached picture per map layer (0 static, 1 dynamic, 2 pass, 3 GAI); drawMap redraws a
     * cache while its map_refresh flag is set and then clears the flag.
     */
    private boolean[]       map_refresh = new boolean[5];
    private Graphics[]      map_graphics = new Graphics[5];
    private BufferedImage[] map_image = new BufferedImage[5];
    /**
     * Colour per GAI type, indexed by a GAI row's parameter 10; types at or beyond the length are
     * drawn in yellow 0xFFFF00.
     */
    private int[]           gai_color = new int[] {0xFFFF66,0xFFFF99,0x9999FF,0x33FF00, 0xCC00CC,0xFFCC};
    /**
     * Map cell under the cursor, set and clamped to the map's size by mapSetCursor.
     */
    private int             map_x,map_y;
    /**
     * Layer being edited; mapLayerSet stores it both here and in parameter 8 of the current map,
     * and mapRefresh copies it into each newly shown map.
     */
    public int map_layer;
    /**
     * Rectangular selection on the map: map_old_* is the anchor cell from mapClick,
     * map_allocation_* the opposite corner from mapAllocation, and map_allocation_set is true only
     * while the corner lies right of or below the anchor and differs from it.
     */
    public boolean map_allocation_set;
    public int     map_old_x,map_old_y; 
    public int     map_allocation_x,map_allocation_y;
    /**
     * When set, both the static and dynamic caches are drawn and rebuilt instead of only the
     * current layer's.
     */
    private boolean map_showall;
    
    /**
     * Copy buffer filled by mapInsert(0) and read by any later paste.
     */
    private Vector          map_copy;
    /**
     * True only while mapRefresh replaces the location list model and restores its selection.
     */
    public boolean          refresh_block;
    
    /**
     * After the first exception in a list renderer has been logged with a dialog, later ones are
     * only printed, so a broken row does not open a dialog on every repaint.
     */
    boolean cell_block;
    /**
     * set_change marks edits not yet saved by hand and drives the title mark and the exit prompt;
     * set_change_autosave marks edits not yet autosaved. setChange raises both, and each kind of
     * save clears only its own.
     */
    boolean set_change,set_change_autosave;    
    /**
     * Cicler keeps looping while this stays true.
     */
    boolean run_cicle = true;    
    /**
     * Count of loop ticks not skipped by global_block; the unit script preview uses it to pick the
     * shown row.
     */
    int tick;
    
    /**
     * The instance is stored statically here, before start() builds the frames that receive it.
     */
    public Manage(){  
        manage = this;
    }
    /**
     * Returns the last constructed instance, or null before the constructor ran.
     */
    public static Manage getInstace(){
        return manage;
    }
    
    /**
     * Builds the whole UI and must run once, before the other methods: frames first, then the
     * Director, whose typed directors are each handed their frame; then the checkbox table, the
     * second window and the project combo. The Cicler thread is started before the layout is
     * loaded, so its first ticks may run with default window settings.
     */
    final void start(){
        // properties exists only from here on; refreshProperties, render and the move methods
        // index it.
        properties = new int[26][20];
        // Keeps the main panel visible when no layout file can be read.
        properties[0][2] = 1;//visible
        
        // Slot numbers are the type plus one for image frames, e.g. Sprite (type 2) in slot 3;
        // slots 8, 10, 12, 16, 18, 20, 22 and 24 stay empty.
        jFrameA[ 0] = frameGreate = new JFrameGreate(this);
        
        jFrameA[ 1] = jframeImage = new JFrameImage(this,(byte)0);
        jFrameA[ 2] = jframeFrame = new JFrameImage(this,(byte)1);
        jFrameA[ 3] = jframeSprite = new JFrameImage(this,(byte)2);
        jFrameA[ 4] = frameListID = new JFrameListID(this);
        jFrameA[ 5] = jframeAnimation = new JFrameImage(this,(byte)4);
        jFrameA[ 6] = frameList = new JFrameList(this);
        jFrameA[ 7] = jframeUnit = new JFrameImage(this,(byte)6);
        jFrameA[ 9] = jframeUnitScript = new JFrameImage(this,(byte)8);
        jFrameA[11] = jframeObject = new JFrameImage(this,(byte)10);
        jFrameA[13] = jframeLocation = new JFrameImage(this,(byte)12);
        jFrameA[14] = frameMapList = new JFrameMapIndex(this);
        jFrameA[15] = jframeMap = new JFrameImage(this,(byte)14);
        jFrameA[17] = jframeColor = new JFrameImage(this,(byte)16);
        jFrameA[19] = jframeGAI = new JFrameImage(this,(byte)18);
        jFrameA[21] = jframeMission = new JFrameImage(this,(byte)20);
        jFrameA[23] = jframeEmitter = new JFrameImage(this,(byte)22);
        jFrameA[25] = jframeAffine = new JFrameImage(this,(byte)24);
        
        // Directors are fetched by the type numbers of O_NAME_LIST, so each typed field holds the
        // director of the type its frame above was built for.
        director = new Director(this);
        imageDirector = (ImageDirector)director.getPrototypeDirector(0);
        frameDirector = (FrameDirector)director.getPrototypeDirector(1);
        spriteDirector = (SpriteDirector)director.getPrototypeDirector(2);
        objectDirector = (ObjectDirector)director.getPrototypeDirector(10);
        animationDirector = (AnimationDirector)director.getPrototypeDirector(4);
        unitDirector = (UnitDirector)director.getPrototypeDirector(6);
        unitScriptDirector = (UnitScriptDirector)director.getPrototypeDirector(8);

        colorDirector = (ColorDirector)director.getPrototypeDirector(16);
        mapDirector = (MapDirector)director.getPrototypeDirector(14);
        missionDirector = (MissionDirector)director.getPrototypeDirector(20);
        locationDirector = (LocationDirector)director.getPrototypeDirector(12);
        gaiDirector = (GaiDirector)director.getPrototypeDirector(18);
        emitterDirector = (EmitterDirector)director.getPrototypeDirector(22);
        affineDirector = (AffineDirector)director.getPrototypeDirector(24);
        
        imageDirector.setJFrame(jframeImage);
        frameDirector.setJFrame(jframeFrame);
        spriteDirector.setJFrame(jframeSprite);
        objectDirector.setJFrame(jframeObject);
        animationDirector.setJFrame(jframeAnimation);
        unitDirector.setJFrame(jframeUnit);
        unitScriptDirector.setJFrame(jframeUnitScript);
        colorDirector.setJFrame(jframeColor);
        mapDirector.setJFrame(jframeMap);
        missionDirector.setJFrame(jframeMission);
        locationDirector.setJFrame(jframeLocation);
        gaiDirector.setJFrame(jframeGAI);
        emitterDirector.setJFrame(jframeEmitter);
        affineDirector.setJFrame(jframeAffine);

        // Mission and GAI frames are fixed at 150 by 30 and cannot be resized.
        jframeMission.setSize(150, 30);
        jframeMission.setResizable(false);
        jframeGAI.setSize(150, 30);
        jframeGAI.setResizable(false);
        
        jCheckBoxA[ 0] = frameGreate.jCheckBoxGreate;
        jCheckBoxA[ 1] = frameGreate.jCheckBoxImage;
        jCheckBoxA[ 2] = frameGreate.jCheckBoxElement;
        jCheckBoxA[ 3] = frameGreate.jCheckBoxSprite;
        jCheckBoxA[ 4] = frameGreate.jCheckBoxSpriteListing;
        jCheckBoxA[ 5] = frameGreate.jCheckBoxAnimation;
        jCheckBoxA[ 6] = frameGreate.jCheckBoxListing;
        jCheckBoxA[ 7] = frameGreate.jCheckBoxUnit;
        jCheckBoxA[ 9] = frameGreate.jCheckBoxUnitScript;
        jCheckBoxA[11] = frameGreate.jCheckBoxObject;
        jCheckBoxA[13] = frameGreate.jCheckBoxLocation;
        // Slots 14, 15, 19 and 21 share one checkbox, so the location list, map, GAI and mission
        // frames are shown or hidden together.
        jCheckBoxA[14] = frameGreate.jCheckBoxMaps;
        jCheckBoxA[15] = frameGreate.jCheckBoxMaps;
        jCheckBoxA[17] = frameGreate.jCheckBoxColor;
        jCheckBoxA[19] = frameGreate.jCheckBoxMaps;
        jCheckBoxA[21] = frameGreate.jCheckBoxMaps;
        jCheckBoxA[23] = frameGreate.jCheckBoxEmitter;
        jCheckBoxA[25] = frameGreate.jCheckBoxAffine;
        
        // Second top-level window, outside the internal-frame slots; its geometry is saved in
        // properties row 8.
        frameGreate0 = new JFrameGreate0(this);
        frameGreate0.setVisible(true);
        frameGreate.jComboBoxProjectName.setModel(new DefaultComboBoxModel<>(project_list));

        emitterDirector.editsInit();
        
        listing_cur_o = 0;
        
        // The Cicler constructor starts its own thread.
        new Cicler(this);  
        
        // Ends in loadProperties, which applies the layout and selects the saved project in the
        // combo.
        reloadPropertiesList();
    }
    /**
     * Removes from every object (type 10) each index row whose parameter 8 in the type 11 table
     * equals 5. It makes each object current, since o_id_del works on listing_cur_o and
     * listing_index, and calls o_id_del with false so no list is rebuilt and the project is not
     * marked changed; the list state is left on objects.
     */
    private void delPass(){
        listing_cur_o = 10;
        listing_id_cur_o = 11;
        for(int object = 0; object < director.getCount(10); object++){
            // o_id_del removes from the listing's element: the walked object.
            director.setPrototypeСur(listing_cur_o,listing_index = object);
            // The iterator is first moved to the end so the rows can be walked from the last to
            // the first; removing a row then only shifts rows already checked. With three rows,
            // index takes 2, 1, 0.
            ListIterator li = director.getIndexes(10,object).listIterator();
            while(li.hasNext()){
                li.next();
            }
            int index = director.getIndexesCount(10,object);
            while(li.hasPrevious()){
                index--;
                li.previous();
                // The row is read at global position getArr(10, 1, object)+index, parameter 1 of
                // the object giving the position of its first row.
                if(getArr(11, 8, getArr(10, 1, object) + index) == 5)        
                    o_id_del(index,false);
            }         
        }
    }
    /**
     * Rebuilds arr_limit from the table below; each table row holds the minimums of parameters 1
     * to 4 followed by their maximums, and parameter 0 runs from 0 to the type's element count.
     * The frame row, for example, allows x and y from 0 to 512 and w and h from 1 to 512.
     */
    final void setLimit(){//limits
        // Rows follow type numbers 0 to 25, element then index for each pair named in the trailing
        // comments.
        int[][] is = new int[][] {
          {0,0,0,0,0,0,0,0},{0,0,1,1,512,512,512,512},//image, frame
          {0,0,0,0,0,0,0,0},{-32000,-32000,0,0,32000,32000,0,0},//sprite
          {0,0,0,0,0,0,0,0},{-32000,-32000,0,0,32000,32000,0,0},//animation
          {0,0,0,0,0,0,0,0},{-32000,-32000,0,0,32000,32000,0,0},//unit
          {0,0,0,0,0,0,0,0},{-32000,-32000,0,0,32000,32000,0,0},//unit script
          {0,0,0,1,0,0,255,255},{-32000,-32000,0,0,32000,32000,0,0},//object
          {0,0,0,0,0,0,0,0},{-127,-127,0,0,127,127,0,0},//location
          {0,0,10,10,0,0,100,100},{-127,-127,0,0,127,127,0,0},//map
          {0,0,0,0,0,0,0,0},{0,0,0,0,255,255,0,0},//pcolor
          {0,0,0,0,0,0,0,0},{0,0,0,0,255,255,255,255},//gai
          {0,0,0,0,0,0,0,0},{0,0,0,0,0,0,0,0},//mission
          {0,0,0,0,0,0,0,0},{-32000,-32000,0,0,32000,32000,0,0},//emitter
          {0,0,0,0,0,0,0,0},{-32000,-32000,0,0,32000,32000,0,0},//affine
        };
        for(byte type = 0; type < 26; type++){
            arr_limit[type][0][0] = 0;
            // Types without a prototype director get a maximum of 0.
            arr_limit[type][0][1] = director.getPrototypeDirector(type)==null?0:director.getPrototypeDirector(type).getCount();
            arr_limit[type][1][0] = is[type][0];
            arr_limit[type][2][0] = is[type][1];
            arr_limit[type][3][0] = is[type][2];
            arr_limit[type][4][0] = is[type][3];
            arr_limit[type][1][1] = is[type][4];
            arr_limit[type][2][1] = is[type][5];
            arr_limit[type][3][1] = is[type][6];
            arr_limit[type][4][1] = is[type][7];
        } 
        // Overrides after the loop: a frame's image id may go only to the last image, a unit
        // script's parameter 10 runs 1 to 8, an object row's slot 0 to 127, an object's parameter
        // 10 up to 255 and a colour row's first channel up to 0xFF.
        arr_limit[1][0][1] = director.getCount(0) - 1;
        arr_limit[8][10][0] = 1;
        arr_limit[8][10][1] = 8;
        arr_limit[11][9][0] = 0;
        arr_limit[11][9][1] = 127;
        arr_limit[10][10][1] = 255;
        arr_limit[17][0][1] = 0xFF;
    }
    
    /**
     * Applies the checkbox states to their frames, then records the resulting layout in
     * properties.
     */
    public final void formSetVisible(){
        for(int i=0; i < 26; i++){
                if(jCheckBoxA[i] != null){
                formVisible[i] = jCheckBoxA[i].isSelected();
                jFrameA[i].setVisible(formVisible[i]);
            }
        }
        refreshProperties();
    }
    /**
     * Sets each checkbox from its frame's visibility, the reverse of formSetVisible, then records
     * the layout.
     */
    public final void formSetChecker(){
        for(int i=0; i < 26; i++){
            if(jCheckBoxA[i] != null && jFrameA[i] != null)
                jCheckBoxA[i].setSelected(jFrameA[i].isVisible());
        }
        refreshProperties();
    }
    /**
     * Writes 26 by 20 big-endian ints followed by project_cur as one byte, 2081 bytes in all, to
     * packer/<name>.properties. The list reload afterwards reads this same file again, so the
     * just-saved layout is reapplied.
     */
    public final void saveProperties(){
        file_properties = frameGreate.jTextFieldNameProp.getText()+".properties";
        try{
            File file = new File(patch_properties+file_properties);
            file.createNewFile();
            FileOutputStream fos = new FileOutputStream(file);
            DataOutputStream dos = new DataOutputStream(fos);
            for(int i = 0; i < 26; i++)
                for(int j = 0; j < 20; j++)
                    dos.writeInt(properties[i][j]);
            dos.writeByte(project_cur);
            dos.close();
        }catch (Exception e) {logException(e);  }  
        reloadPropertiesList();
        frameGreate.jComboBoxPropList.setSelectedItem(file_properties);
    }
    
    /**
     * Lists the *.properties files of the layout folder into the combo, creating the folder when
     * it cannot be written, and warns when there is none. The final loadProperties reads the file
     * named in the text field, not the combo selection.
     */
    private void reloadPropertiesList(){
        block_combo_prop_action = true;
        frameGreate.jComboBoxPropList.removeAllItems();
        File dir = new File(patch_properties);
        if(!dir.canWrite())
            dir.mkdir();
        String[] fs = dir.list();
        int fileCount = 0;
        for(int i=0; i< fs.length; i++){
            int l = fs[i].length();
            // A name counts when it has at least 11 characters, the length of ".properties", and
            // ends with that suffix.
            if(l >= 11 && fs[i].substring(l-11,l).equals(".properties")){
                frameGreate.jComboBoxPropList.addItem(fs[i]);
                fileCount++;
            }
        }
        if(fileCount == 0){
            showMessage("Ошибка! Отсутствует файл *.properties\n"+"Настройте панели и сохраните конфигурацию.", false);
        }
        block_combo_prop_action = false;
        loadProperties();
    }
    
    /**
     * Reads the layout in the order saveProperties writes it, then applies it. A missing file or
     * one that ends early is only logged; either way initProperties applies whatever properties
     * holds, so a short file leaves the remaining cells at their previous values. delPass runs
     * first.
     */
    public final void loadProperties(){
        delPass();
        try{
            String file = patch_properties+frameGreate.jTextFieldNameProp.getText()+".properties";
            log("load properties:"+file);
            File f = new File(file);
            FileInputStream fis = new FileInputStream(f);
            DataInputStream dis = new DataInputStream(fis);
            for(int i = 0; i < 26; i++)
            for(int j = 0; j < 20; j++)
                properties[i][j] = dis.readInt();
            project_cur = dis.readByte();
            dis.close();
            frameGreate.jComboBoxProjectName.setSelectedIndex(project_cur);
        }catch (FileNotFoundException e) {
            log("Properties file not faund");
        }catch (EOFException e) {
            log("Properties file is lost"); 
        }catch (Exception e) {logException(e);}
        initProperties();
        formSetChecker();
    }
    
    /**
     * Copies the current frame geometry and each image frame's view options into properties, with
     * the columns described at the field, then asks every tab to redraw.
     */
    public final void refreshProperties(){//все формы
        for(int i=0; i < 26; i++){
            if(jFrameA[i] != null){
                properties[i][0] = jFrameA[i].getWidth();
                properties[i][1] = jFrameA[i].getHeight();
                properties[i][2] = jFrameA[i].isVisible()?1:0;
                properties[i][3] = jFrameA[i].getX();
                properties[i][4] = jFrameA[i].getY();
            }
            if(director.getJFrame(i) != null){
                properties[i][5] = director.getJFrame(i).img_zoom;
                properties[i][6] = director.getJFrame(i).getItemAxisState()?1:0;
                properties[i][7] = director.getJFrame(i).getItemGridState()?1:0;
                properties[i][13] = director.getJFrame(i).getItemGridIzometri()?1:0;
                // Show all and check share column 14 as bits 1 and 2, so both ticked gives 3.
                properties[i][14] = director.getJFrame(i).jCheckBoxShowall.isSelected() ? 1:0;
                properties[i][14] |= director.getJFrame(i).jCheckBoxCheck.isSelected() ? 2:0;
            }  
        }
        properties[8][0] = frameGreate0.getWidth();
        properties[8][1] = frameGreate0.getHeight();
        properties[8][3] = frameGreate0.getX();
        properties[8][4] = frameGreate0.getY();
        allFramesRpaint();
    }
    /**
     * Inverse of refreshProperties. A zero width or height means no recorded size, so the frame
     * keeps its default size; visibility and location are always applied.
     */
    private void initProperties(){//все формы
        for(int i=0; i < 26; i++){
            JFrameImage jFrameImage;
            if((jFrameImage = director.getJFrame(i)) != null){
                jFrameImage.img_zoom = properties[i][5];
                jFrameImage.setItemAxisState(properties[i][6] == 1);
                jFrameImage.setItemGridState(properties[i][7] == 1);
                jFrameImage.setItemGridIzometri(properties[i][13] == 1);
                jFrameImage.jCheckBoxShowall.setSelected((properties[i][14] & 1) == 1);
                jFrameImage.jCheckBoxCheck.setSelected((properties[i][14]>>1 & 1) == 1);
            }
            if(jFrameA[i] != null){
                if(properties[i][0]!=0 && properties[i][1]!=0)jFrameA[i].setSize(properties[i][0],properties[i][1]);
                jFrameA[i].setVisible(properties[i][2] == 1);
                jFrameA[i].setLocation(properties[i][3],properties[i][4]);
            }
        }
        if(properties[8][0]>0 && properties[8][1]>0)frameGreate0.setSize(properties[8][0],properties[8][1]);
        frameGreate0.setLocation(properties[8][3],properties[8][4]);
    }    
    
    /**
     * Fills the main list with the names of type ls_o, or reloads the current type when ls_o is
     * -1; asking for the already listed type returns at once. It is synchronized, so two callers
     * cannot rebuild the list at the same time.
     */
    public final synchronized void listingReload(int ls_o){
        if(ls_o != -1 && listing_cur_o == ls_o)return;
        listing_cur_o = (byte) (ls_o!=-1?ls_o:listing_cur_o);
        // Image and frame lists (types 0 and 1) have no index rows, so the index list is blocked
        // for them.
        frameListID.setBlock(listing_cur_o >= 2);
        final ArrayList strings = director.getPrototypeDirector(listing_cur_o).getNameList();
        frameList.setTextToField();
        frameList.jListListing.setModel(new AbstractListModel() {
            public final int getSize() { return strings.size(); }
            public final Object getElementAt(int i) { return strings.get(i); }
        });
        listing_index =  director.getPrototypeCur(listing_cur_o);
        frameList.jListListing.setSelectedIndex(listing_index);
        int c1 = frameList.jListListing.getFirstVisibleIndex();
        int c2 = frameList.jListListing.getLastVisibleIndex();
        // When the selection sits at or past either visible edge it is scrolled into view, then
        // the code tries to bring it toward the middle: with visible rows 20 to 40 and selection
        // 40, it asks to show row 50. Errors from this extra scrolling are ignored.
        if(listing_index <= c1 || listing_index >= c2){
            frameList.jListListing.ensureIndexIsVisible(listing_index);
            frameList.jListListing.ensureIndexIsVisible(listing_index);
            c1 = frameList.jListListing.getFirstVisibleIndex();
            c2 = frameList.jListListing.getLastVisibleIndex();
            try{
            // scroll a bit further so the selected item is not at the very edge
            if(listing_index > c2-c1){         
                frameList.jListListing.ensureIndexIsVisible(c2 + (c2-c1)/2*(c1!=listing_index?1:-1));
                frameList.jListListing.ensureIndexIsVisible(c2 + (c2-c1)/2*(c1!=listing_index?1:-1));
            }        
            }catch(Exception e){}
        }
        frameGreate.gaiReblockt(listing_cur_o);
        // The title shows the type name and element count, e.g. Sprite [12].
        frameList.setTitle(O_NAME_LIST[listing_cur_o]+" ["+director.getCount(listing_cur_o)+"]");
        jframeFrame.setTextFieldEnabled();
    }
    /**
     * Takes the main list selection as the current element; lsi_o of -1 forces this even when the
     * row did not change. It then refreshes the port and packet fields for that element and, for
     * types other than image and frame, rebuilds the index list.
     */
    public final void listingRechangePos(int lsi_o){
        try{
            int listing_local_index = frameList.jListListing.getSelectedIndex();
            boolean changed = false;
            if(listing_local_index > -1 && (listing_index != listing_local_index || lsi_o == -1)){    
                listing_index = listing_local_index;
                director.setPrototypeСur(listing_cur_o,listing_index);
                changed = true;
            }
            // Without a current prototype the method returns before any panel field is touched.
            IndexesPrototype prototype;
            if((prototype = director.getPrototype(listing_cur_o)) == null)
                return;             
            frameGreate.portParamRefresh(prototype.getPort());
            frameGreate.portPacketRefresh(prototype.I_PACKET);
            if(changed)
                frame_refresh[listing_cur_o]=true;
            
            frameListID.initCombo();
            if(listing_cur_o!=0 && listing_cur_o!=1)
                listingIDReload(-1);
            frame_refresh[listing_cur_o]=true;
        }catch(Exception e){logException(e);}
    }
    /**
     * Builds the text of each index row of the current element. Each label starts with the row
     * number and the first two letters of the target type's name, then adds per-type details; GAI
     * and colour rows use their own format. Afterwards it selects the director's current row and,
     * for types whose rows point into other types, moves that type's current element to the
     * selected row's target.
     */
    private void listingIDReload(int ls_id_o){
        try{
            listing_id_cur_o = (byte) (listing_cur_o+1);
            final int p = director.getPrototypeCur(listing_cur_o);
        frameListID.setTitle(O_NAME_LIST[listing_id_cur_o]+" ["+director.getIndexesCount(listing_cur_o,p)+"]");
        
        final String[] strings = new String[director.getIndexesCount(listing_cur_o,p)];
       try{ 
        for(int i = 0; i < strings.length; i++){
            Index o = director.getIndexes(listing_cur_o,p).get(i);
                strings[i] = i+" ";
                if(o.getTType() >= 0 && o.getTType() < t_arr_re.length)
                    strings[i] += O_NAME_LIST[t_arr_re[o.getTType()]].substring(0, 2);        
                if(listing_cur_o==6)
                    strings[i] += " "+O_BODY_NAME_LIST[o.getBodyType()];
                if(listing_cur_o==10)
                    strings[i] += " ("+o.getW()+","+o.getH()+")"+" s"+o.getSlot()+" "+objectDirector.getLayersModelString()[o.getLayerType()];
                Prototype t_prototype = director.getPrototype(14, p);
                if(listing_cur_o == 14 && t_prototype.I_W > 0 && t_prototype.I_H > 0){
                    // Map rows alternate layers every I_W rows: with I_W 10, rows 0 to 9 are
                    // static, 10 to 19 dynamic, 20 to 29 static again.
                    int l = (i%(t_prototype.I_W<<1)) < t_prototype.I_W?0:1;
                    try{
                        strings[i] += " "+O_MAP_LAYERS_LIST[l]+" "+
                                        o.getID()+" ("+o.getX()+","+o.getY()+") "+
                                        (o.getPass() ==1?"+":"-");
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                }
                if(listing_cur_o == 18)
                    strings[i] = ""+o.getPBase()+
                            " "+GaiDirector.gai_name_list[o.getGaiType()]+" "+
                            " ("+o.getX()+","+o.getY()+
                            ","+o.getP1()+","+o.getP2()+","+o.getP3()+
                            ","+o.getP4()+","+o.getP5()+","+o.getP6()+") ";
                if(listing_cur_o == 20)
                    strings[i] += " "+o.getID();
                if(listing_cur_o == 16){
                    // Red, green and blue are kept in ID, X and Y; (255, 128, 0) gives 0xff8000,
                    // and since toHexString drops leading zeros, (0, 0, 255) shows as 0xff.
                    int color = o.getID()<<16 | o.getX()<<8 | o.getY();
                    strings[i] = "0x"+Integer.toHexString(color)+" ("+o.getID()+","+o.getX()+","+o.getY()+")";
                }
                // Each row ends with its constant name when it has one.
                strings[i] += " "+(o.getConstant()!=null?o.getConstant():"");
           }
        frameListID.jListID.setModel(new AbstractListModel() {
            public final int getSize() { return strings.length; }
            public final Object getElementAt(int i) { return strings[i]; }
            });
        }catch(Exception e){
            logException(e);
        }
        frameListID.setListSelectedIndex(director.getPrototypeDirector(listing_cur_o).getPrototypeIndexCur());
        frameListID.jListID.ensureIndexIsVisible(frameListID.jListID.getSelectedIndex());
        // Only these types navigate: image and frame have no rows, and objects, GAI, missions and
        // colours are excluded.
        if(listing_cur_o != 0 && listing_cur_o != 1 && listing_cur_o != 10 && listing_cur_o != 18 && listing_cur_o != 20 && listing_cur_o != 16){
            if(listing_id_cur_o-1 != listing_cur_o){
                log("listing_cur_o:"+listing_cur_o+"\tlisting_id_cur_o:"+listing_id_cur_o);
                showMessage("Ошибка интерфейса!",true);
                listing_cur_o = (byte) (listing_id_cur_o -1);
                listingReload(-1);
            }

            int local_id_index = frameListID.jListID.getSelectedIndex();
            Index ind;
            // The target is followed only for a valid target code, a real selection and a row
            // different from the last handled one.
            if((ind = director.getIndexCur(listing_cur_o,local_id_index)) != null 
                    && ind.getTType() >= 0 && ind.getTType() < t_arr_re.length
                    && local_id_index > -1
                    && listing_id_index != local_id_index){
                listing_id_index = local_id_index;
                byte os = t_arr_re[ind.getTType()];
                listingIDRefresh();
                // A row pointing back into the listed type is shown, but the list's current
                // element is left as it is.
                if(ind.getTType() != t_arr_re_back[listing_cur_o]){
                    director.setPrototypeСur(os, ind.getPrototypePos());
                    frame_refresh[os] = true;
                }
            }
        }
        // Reset so the next reload treats the same selection as new.
        listing_id_index = -1;     
        frameListID.setPanelParam(listing_id_cur_o);
        }catch(Exception e){logException(e);}
    }
    
    /**
     * Reacts to a change of the index list selection. The selected row becomes current for the
     * index type, and without one the method ends. Rows that point at another type make that
     * type's current element follow them, and several types add their own refresh: GAI updates the
     * main panel and the map's GAI layer, missions redraw their map, and map, animation and unit
     * script rows redraw their parent tab. combo_block is raised for the duration.
     */
    public final void listingIDRefresh(){
            listing_id_cur_o = (byte) (listing_cur_o+1);
        if(listing_cur_o+1 != listing_id_cur_o){
            throw new InternalPackerWarning("Ошибка активного окна!"+" cur_o:"+listing_cur_o+" id_cur_o:"+listing_id_cur_o);
        }
        int id_index;
        
        combo_block = true;
            Index ind;
            if((id_index = frameListID.jListID.getSelectedIndex()) != -1){
                director.setPrototypeСur(listing_id_cur_o, id_index);
            }
            if ((ind = director.getIndexCur(listing_cur_o,id_index)) == null){
            combo_block = false;
            return;
            }
            // With the object frame's fix box ticked, moving through object rows also redraws the
            // object tab.
            if(listing_id_cur_o == 11 && director.getJFrame(listing_cur_o).jCheckBoxFix.isSelected()){
                frame_refresh[10] = true;
            }

            // Colour rows are excluded, since their first value is a colour channel, not a target.
            if(listing_id_cur_o!=17 && ind.getTType()>=0 && ind.getTType()<t_arr_re.length && ind.getTType() != t_arr_re_back[listing_cur_o]){
                    byte os = t_arr_re[ind.getTType()];
                    director.setPrototypeСur(os, ind.getPrototypePos());
                    updateUnitOrAnim(os);
                    frame_refresh[os] = true;
            }
            if(listing_cur_o == 18){ 
                frameGreate.gaiChangePosition(director.getPrototypeCur(listing_id_cur_o));
                map_refresh[3] = true;
                frame_refresh[14] = true;
            }
            if(listing_cur_o == 12){ 
                frame_refresh[listing_cur_o] = true;
            }
            // A mission's row 0 points at its map and row 1 at its GAI; the map view is rebuilt
            // only when both rows exist.
            if(listing_cur_o==20){
                Index index = director.getIndexCur(listing_cur_o, 0);
                if(director.getIndexesCount(listing_cur_o, director.getPrototypeCur(listing_cur_o)) > 1)
                    mapRefresh((PMap)index.getPrototype(), (Gai)director.getIndexCur(listing_cur_o, 1).getPrototype(),-1);
            }
            if(listing_id_cur_o == 15 || listing_id_cur_o == 5 || listing_id_cur_o == 9)
                frame_refresh[listing_id_cur_o-1] = true;
        combo_block = false;
    }
    /**
     * When an object row points at an animation (ti 4) or unit script (ti 8), picks that
     * prototype's row to show: it starts from the object row's frame shift plus the object's I_W
     * and steps back by the prototype's row count until it is not above prototype.I_E. For
     * example, shift 3 and I_W 2 give 5; with I_E 4 and four rows it ends at 1. Only applies while
     * objects are listed.
     */
    private void updateUnitOrAnim(int ti){
        if(listing_cur_o != 10)
            return;
        Prototype prototype = director.getPrototype(ti, director.getPrototypeCur(ti));
        // a project with no element of that type has nothing to point
        if(prototype == null)
            return;
        int shift = objectDirector.getIndexCur() == null?0:objectDirector.getIndexCur().getFrameShiftW();
        int I_W = director.getPrototype(10).I_W;
            // A unit script with negative I_W is left alone.
            if(ti == 8 && prototype.I_W>=0){
                director.setPrototypeСur(9, shift+I_W);
                while(director.getPrototypeCur(9)>prototype.I_E)
                    director.setPrototypeСur(9, director.getPrototypeCur(9)-director.getIndexesCount(8, director.getPrototypeCur(8)));
                frame_refresh[8] = true;
                return;
            }
            if(ti == 4){
                director.setPrototypeСur(5, shift+I_W);

                while(director.getPrototypeCur(5)>prototype.I_E)
                    director.setPrototypeСur(5, director.getPrototypeCur(5)-director.getIndexesCount(4, director.getPrototypeCur(4)));
                frame_refresh[4] = true;
            }
    }
    /**
     * Requests a redraw of every tab on the next loop tick.
     */
    public final void allFramesRpaint(){
        for(int i=0; i < frame_refresh.length; i++)
            frame_refresh[i] = true;
    }
    /**
     * Static, read through the stored instance, so the constructor must have run.
     */
    public static int getTick(){
        return manage.tick;
    }
    public static int getFrameLength(){
        return frame_len;
    }
    /**
     * Sets the tick length from frames per second, e.g. 25 gives 40 ms and 7 gives 142; fps 0
     * throws ArithmeticException from the division.
     */
    public final void setFPS(int fps){
        frame_len = 1000/fps;
        emitterDirector.changeField(-1,0);
    }
    public final void setComboBlock(boolean action){
        combo_block = action;
    }
    /**
     * Copies element cur of type o to position dest. The project is marked changed even when
     * nothing was added. With target_b false the lists are not rebuilt, which lets o_copy add many
     * elements and reload once. Any exception is logged and yields false, which stops o_copy.
     */
    public final boolean o_add(byte o, int cur, int dest, boolean target_b){
        try{
            boolean added = director.copy(o, cur, dest);            
            // While images are listed, the image file picker opens for the current image.
            if(listing_cur_o == 0)
                manage.ImageChange();
            setChange();            
            if(added && target_b){
                log("addEdit "+O_NAME_LIST[o]+" pos_from:"+cur+" pos to:"+dest);
                
                listingReload(-1);                
                allFramesRpaint();                
            }
            return added;
        }catch(Exception e){
            logException(e);
            return false;
        }
    }
    /**
     * Removes element del_cur of type o; target_b works as in o_add.
     */
    public final boolean o_del(byte o, int del_cur, boolean target_b){
        try{
            boolean removed =  director.remove(o, del_cur);
            setChange();
            if(removed && target_b){
                log("del "+O_NAME_LIST[o]+" pos:"+del_cur);
            
                listingReload(-1);
                allFramesRpaint();
            }
            return removed;
        }catch(Exception e){logException(e); return false;}
    }
    /**
     * Moves element cur one place up in the listed type and redraws everything.
     */
    public final void o_up(int cur){
        try{
            director.getPrototypeDirector(listing_cur_o).changePos(cur, cur-1);   
            setChange();            
            listingReload(-1);
            allFramesRpaint();
        }catch(Exception e){logException(e);}
        
    }
    public final void o_down(int cur){
        try{
            // The last element cannot move down, so the call returns without marking a change.
            if(cur+1 >= director.getPrototypeDirector(listing_cur_o).getCount())
                return;
            director.getPrototypeDirector(listing_cur_o).changePos(cur, cur+1); 
            setChange();
            listingReload(-1);
            allFramesRpaint();
        }catch(Exception e){logException(e);}
        
    }
    /**
     * Перемещение сразу многих элементов на новую позицию
     * @param from_a первая перемещаемая позиция
     * @param from_b последняя перемещаемая позиция
     * @param to позиция назначения
     */
    public final void o_move(int from_a, int from_b, int to){
        // Moves the block from_a..from_b of the listed type to position to in one call, then
        // reloads. Unlike its neighbours it catches no exception.
        director.getPrototypeDirector(listing_cur_o).changePos(from_a,from_b, to);
        setChange();
        listingReload(-1);
        allFramesRpaint();
    }    
    /**
     * Pastes copies of the listed elements at pos_arr after position dest, and for move also
     * deletes the originals. pos_arr must be ascending, since its first and last entries define
     * the source range. Maps cannot be copied this way.
     */
    public final void o_copy(int[] pos_arr, int dest, boolean move){
        if(pos_arr == null)
            return;
        if(listing_cur_o == 14)
            return;
        int size = pos_arr.length;
        byte o = listing_cur_o;
        //pos_arr[0] - начальное значение
        //pos_arr[size-1] - конечное значение
        if((pos_arr[0] <= dest && pos_arr[size-1] > dest) || (dest >= director.getCount(o)-1)){
            showMessage("Неверный диапазон копирования",false);
            return;
        }
        // When the sources lie after dest, each insertion pushes them one further, so source i is
        // then at pos_arr[i]+i. For pos_arr {5, 6} and dest 2: element 5 is copied to 3, the
        // originals move to 6 and 7, and element 7 is copied to 4.
        int curPlus = (pos_arr[0] > dest)?1:0;
        int dest_plus = dest;
        for(int i=0; i< size; i++){
            dest_plus++;
            if(!o_add(o, pos_arr[i]+(curPlus!=0?i:0), dest_plus, false))return;
        }
        // After pasting before them, the originals stand size places further; {5, 6} becomes {7,
        // 8}.
        if(curPlus!=0){
            for(int i=0; i< size; i++)
                pos_arr[i] += size;
        }
        // Each deletion shifts later originals down by one, so the i-th original is at
        // pos_arr[i]-i when deleted: {7, 8} deletes 7 and then 7 again.
        if(move){
            for(int i=0; i < size; i++)
                o_del(o, pos_arr[i] - i, false);
            // The last pasted entry becomes current: it stands at dest+size when the originals
            // were after it, at dest when they were before it.
            director.setPrototypeСur(o, dest + curPlus*size);
        }
        listingReload(-1);
        // Logs dest+1, the position of the first copy.
        log((!move?"copy": "xcopy")+" ok! из "+pos_arr[0]+" в "+(dest+1)+", всего "+size);
        
        frameList.repaint();
    }    
    
    /**
     * Moves index rows from..from_b so that, moving down, the block ends just before row dest, and
     * moving up, it starts at row dest. Rows move one step at a time through o_id_down and o_id_up
     * without reloading, and the list is rebuilt once at the end.
     */
    public final void o_id_move(int from, int from_b, int dest){
        try{
            if(dest > from){             
                int i;
                // Down: each row from the last to the first moves dest-from_b-1 steps; with rows 2
                // and 3 and dest 7, row 3 goes to 6 and row 2 to 5.
                int inca = dest-from_b-1;
                for(int j = from_b; j >= from; j--)
                    for(i =0; i < inca; i++)
                        o_id_down(j+i, false);
            }
            else{
                int i;
                // Up: each row from the first to the last moves from-dest steps; with rows 5 and 6
                // and dest 2, they land on 2 and 3.
                int inca = from-dest;
                for(int j = from; j <= from_b; j++)
                    for(i =0; i < inca; i++)
                        o_id_up(j-i, false);
            }
            listingIDReload(listing_id_cur_o);
            frameListID.repaint();
        }catch(Exception e){logException(e);}
    }
    
    /**
     * Copies index row cur of the element at listing_index through the prototype's copy; without a
     * selection (-1) row 0 is used. Ends with the project marked changed.
     */
    public final void o_id_add(int cur, boolean isnt_xcopy){
        if(cur == -1)
            cur = 0;
        IndexesPrototype prototype;
        if((prototype = director.getPrototype(listing_cur_o, listing_index)) == null)
                return;
        prototype.copy(cur);        
        frame_refresh[listing_cur_o] = true;
        listingIDReload(listing_cur_o);
        setChange();
    }
    /**
     * Removes index row cur of the element at listing_index; with target_b false the list is not
     * rebuilt and the project is not marked changed, as delPass needs.
     */
    public final void o_id_del(int cur, boolean target_b){
        IndexesPrototype prototype;
        if((prototype = director.getPrototype(listing_cur_o, listing_index)) == null)
                return;
        prototype.remove(cur);
        frame_refresh[listing_cur_o] = true;
        if(target_b){
            listingIDReload(listing_cur_o);
            setChange();
        }
    }
    /**
     * Moves row cur one up; row 0 stays put but the project is still marked changed. target_b
     * decides whether the list is rebuilt.
     */
    public final void o_id_up(int cur, boolean target_b){
            try{
                IndexesPrototype prototype = director.getPrototype(listing_cur_o, listing_index);
                if(cur != 0)
                    prototype.changePos(cur, cur-1);
                if(target_b){
                    listingIDReload(listing_cur_o);
                }
                frame_refresh[listing_cur_o] = true;
                setChange();
            }catch(Exception e){logException(e);}
    }
    /**
     * Moves row cur one down through the prototype's moveDown, rebuilding the list when target_b
     * is set.
     */
    public final void o_id_down(int cur, boolean target_b){
            try{
                director.getPrototype(listing_cur_o, listing_index).moveDown(cur);
                if(target_b){
                    listingIDReload(listing_cur_o);             
                }
                frame_refresh[listing_cur_o] = true;
                setChange();
            }catch(Exception e){logException(e);}
    }
    
    /**
     * Switches the preview of the listed type only: animations, units, unit scripts, objects and
     * emitters; for other types the call has no effect.
     */
    public final void setShowAnimation(boolean show_animation){
        if(listing_cur_o == 4)
            this.show_animation = show_animation;
        if(listing_cur_o == 6)
            show_unit_animation = show_animation;
        if(listing_cur_o == 8)
            show_unit_script_animation = show_animation;
        if(listing_cur_o == 10)
            show_obj_animation = show_animation;
        if(listing_cur_o == 22)
            show_emitter = show_animation;
    }
    /**
     * Shifts the axis of tab by a mouse drag converted to image pixels by the zoom factor
     * img_zoom+1 and returns that factor. With zoom level 1 (factor 2) a 7 pixel drag moves the
     * axis by 3; integer division drops the remainder.
     */
    public final int axisMoved(int tab,int dx, int dy){// Move axis
        int zoom = director.getJFrame(listing_cur_o).img_zoom+1;
        properties[tab+1][11] += dx/zoom;
        properties[tab+1][12] += dy/zoom;
        if(listing_cur_o==0)
            frame_refresh[0] = true;
        frame_refresh[tab] = true;
        return zoom;
    }
    /**
     * Applies a mouse drag, divided by the zoom factor, to the image or frame views or to the rows
     * of the listed element. For images and frames it moves or resizes the current frame's source
     * rectangle; for other types it moves index rows, all of them in resize mode, else the
     * selected ones.
     */
    public final int imgMoved(int tab,int dx, int dy, boolean resize_mode){
        int zoom = director.getJFrame(tab).img_zoom+1;
        dx = dx/zoom;
        dy = dy/zoom;
        final int type_cur_o;
        if(listing_cur_o == 0 || listing_cur_o == 1){
            type_cur_o = director.getPrototypeCur(1);
            PFrame frame = director.getFrame(type_cur_o);
            PImage img = frame.getPImage();
            int w_el = frame.getW();
            int h_el = frame.getH();
            int img_w = img.getW();
            int img_h = img.getH();
            if(!resize_mode){
                // In the image view (tab 0) the sign is flipped, so the rectangle follows the
                // mouse over the image, while in the frame view the picture moves under it.
                if(tab==0){
                    dx = -dx;
                    dy = -dy;
                }
                // A step that would take the rectangle outside the image is dropped, not
                // shortened: with image width 100, frame width 20 and sx 75, a step to 85 is
                // refused and sx stays 75.
                frame.setSx(frame.getSx() - ((frame.getSx() - dx < 0 || frame.getSx() - dx > img_w - w_el)?0:dx));
                frame.setSy(frame.getSy() - ((frame.getSy() - dy < 0 || frame.getSy() - dy > img_h - h_el)?0:dy));
            }
            else{
                // Resizing keeps the width between 0 and the space left right of sx, in the same
                // all-or-nothing way.
                frame.setW(w_el + ((w_el+dx < 0 || frame.getSx()+w_el+dx > img_w)?0:dx));
                frame.setH(h_el + ((h_el+dy < 0 || frame.getSy()+h_el+dy > img_h)?0:dy));
            }
            frame.imageRecash();
            frame_refresh[1] = true;
            frame_refresh[0] = true;
        }
        else{
            // Index rows of type t are of type t+1, whose limits for parameters 1 and 2 clamp the
            // row coordinates.
            int id_o = listing_cur_o+1;
            type_cur_o = director.getPrototypeCur(listing_cur_o);
            int local_id = director.getPrototypeCur(id_o);
            if(resize_mode){
                // the whole group is moved only if every index stays within the limits
                boolean out_of_limits = false;
                for(Index ind: director.getIndexes(listing_cur_o, type_cur_o)){
                    int x = ind.getX()+dx;
                    int y = ind.getY()+dy;
                    if(limitVerifay(id_o,(byte)1,x) != x || limitVerifay(id_o,(byte)2,y) != y){
                        out_of_limits = true;
                        break;
                    }
                }
                if(!out_of_limits)
                    for(Index ind: director.getIndexes(listing_cur_o, type_cur_o)){
                        ind.setX(ind.getX()+dx);
                        ind.setY(ind.getY()+dy);
                    }
            }
            else{
                // Several selected rows move together; a single selection moves only the current
                // row.
                int[] ik = frameListID.jListID.getSelectedIndices();
            
                if(ik.length > 1){
                    // getSelectedIndices is ascending, so the rows are walked once with m as row
                    // number and k as the next selection to match; the walk stops after the last
                    // selection.
                    int k = 0,m=0;
                for(Index ind: director.getIndexes(listing_cur_o, type_cur_o))
                    if(ik.length > k){
                        if(ik[k] == m){
                            ind.setX(ind.getX()+dx);
                            ind.setY(ind.getY()+dy);
                            k++;
                        }
                        m++;
                    }
                    else
                        break;
                }
                else{
                    Index indexCur;
                    if((indexCur = director.getIndexCur(listing_cur_o,local_id)) == null)
                        return zoom;
                    indexCur.setX(indexCur.getX()+dx);
                    indexCur.setY(indexCur.getY()+dy);
                }
                                
                // Only the current row is clamped to the limits afterwards; the other moved rows
                // keep their values.
                Index indexCur = director.getIndexCur(listing_cur_o,local_id);
                indexCur.setX(limitVerifay(id_o,(byte)1,indexCur.getX()));
                indexCur.setY(limitVerifay(id_o,(byte)2,indexCur.getY()));
            }
            listingIDRefresh();
        }
        setChange();
        frame_refresh[tab] = true;
        return zoom;
    }
    /**
     * Clamps pos into arr_limit for the type and parameter, e.g. 130 against -127..127 gives 127.
     */
    private int limitVerifay(int o_type, byte i_type, int pos){
        if(pos < arr_limit[o_type][i_type][0])
            return arr_limit[o_type][i_type][0];
        if(pos > arr_limit[o_type][i_type][1])
            return arr_limit[o_type][i_type][1];
        return pos;
    }
    /**
     * Parses s as an int. On failure it shows a message and returns -11111, which callers treat as
     * no number; typing -11111 itself is treated the same way.
     */
    public final int getIntFromString(String s){
        try{
            return Integer.valueOf(s);
        }
        catch(Exception ex){
            showMessage("Ошибка! Введите число!",false); 
            return -11111;
        }
    }
    /**
     * Applies a typed value or a step to parameter type of the current element of the listed type
     * and returns the final value as text for the field. vector is cut to -1, 0 or 1 and the
     * result clamped to arr_limit, so a frame x of 512 stepped by +1 stays 512.
     */
    public final String fieldEdit(int type, String get, int vector){
        int x = getIntFromString(get);
		if(x == -11111)
            return get;
        if(vector < -1)vector = -1;
        if(vector > 1)vector = 1;
        x+=vector;if(x<arr_limit[listing_cur_o][type][0])x=arr_limit[listing_cur_o][type][0];if(x>arr_limit[listing_cur_o][type][1])x = arr_limit[listing_cur_o][type][1];
        if(listing_cur_o==1){
            PFrame cur = frameDirector.getPrototypeСur();
            switch(type){
                case 1: cur.setSx(x);break;
                case 2: cur.setSy(x);break;
                case 10: cur.setOrientCount(x);break;
                case 3: cur.setW(x);break;
                case 4: cur.setH(x);break;
                case 0:
                        // Parameter 0 of a frame is its image: the chosen image is attached and
                        // also becomes the current image.
                        PImage prototype_img = (PImage)imageDirector.getPrototype(x);
                        cur.setPImage(prototype_img);
                        imageDirector.setPrototypeСur(prototype_img);
                    break;
                default: showMessage("Параметр Фрейма вне case! Необходимо его уточнить и добавить.",false); break;
            }
        }
        else if(listing_cur_o==10){
            PObject obj = (PObject)director.getPrototype(listing_cur_o);
                switch(type){
                    case 10: obj.setFrameСur(x); break;
                    case 3: obj.I_W = x; break;
                    case 4: obj.I_H = x; break;
                default: showMessage("Параметр Фрейма вне case! Необходимо его уточнить и добавить.",false); break;
            }
        }
        else if(listing_cur_o==8 && type==10){
            director.getPrototype(8).setOrientCount(x);
        }
        setChange();
        frame_refresh[listing_cur_o] = true;
        // An object's width takes part in updateUnitOrAnim, so the animation and unit script
        // positions are recomputed.
        if(listing_cur_o==10 && type==3){
        updateUnitOrAnim(4);
        updateUnitOrAnim(8);
        }
        return String.valueOf( x);
    }
    
    /**
     * Like fieldEdit, but for the selected index row: parameter 0 retargets the row to element x
     * of its target type (for colours it is the red channel), 1 and 2 are x and y and 9 the slot.
     * The list is rebuilt and the new value returned as text.
     */
    public final String fieldEditListIndex(int type, String get, int vector){
        try{
            try{
                Integer.valueOf(get);
            }
            catch(Exception ex){
                // Non-numeric text becomes 0 when stepping; with vector 0 it reaches
                // getIntFromString, which warns and leaves the text.
                if(vector != 0)
                    get = "0";
            }
            int x = getIntFromString(get);
            if(x == -11111)
                return get;
                x += vector;
                int local_id_index = frameListID.jListID.getSelectedIndex();
                Index index;
                if((index = director.getIndexCur(listing_cur_o, local_id_index)) == null){
                    return "0";
                }
                if(type == 0 && listing_cur_o != 16){
                    int ti = director.getPrototypeCur(listing_cur_o);
                    // a prototype must not refer to itself
                    if(index.getTType() == t_arr_re_back[listing_cur_o] && ti == x){
                        if(vector == 0)
                            vector = 1;
                        // The self-reference is skipped one more step in the step direction, and
                        // stepping past the end falls back to count-2: with five elements, current
                        // 4 and typed 4, x becomes 5 and then 3.
                        x += vector;if(x>=director.getCount(listing_cur_o))x =  director.getCount(listing_cur_o)-2;
                    }
                }
                int type_cur = index.getType();
                switch(type){
                    case 0: if(listing_cur_o != 16){
                                if(x<0)x = 0;
                                // The target id is clamped to 0..count-1 of the row's type.
                                if(x>=director.getPrototypeDirector(type_cur).getCount())x = director.getPrototypeDirector(type_cur).getCount() - 1;
                                director.getPrototype(listing_cur_o).setIndexPrototype(local_id_index,director.getPrototype(index.getPrototype().getType(), x));
                    }
                        index.setID(x);break;
                    case 1: index.setX(x);break;
                    case 2: index.setY(x);break;
                    case 9: index.setSlot(x);break;
                default: showMessage("Параметр вне case! Необходимо его уточнить и добавить.",false); break;
                }
                setChange();
                listingIDReload(listing_cur_o);
            frame_refresh[listing_cur_o] = true;
            return String.valueOf( x);
        }catch(Exception e){
            logException(e);            
            return "0";
        }
    }
    
    /**
     * Retargets the current index row to another type chosen by param_index, keeping the row's
     * position when that type has such an element and falling back to its element 0.
     */
    public final void changeType(int param_index){
        try{
            Index index = director.getPrototypeDirector(listing_cur_o).getIndexCur();
            IndexesPrototype proto_index_cur = director.getPrototype(listing_cur_o);
            int type = director.getPrototypeDirector(listing_cur_o).getListIDPrototype(param_index);
            IndexesPrototype current;
            if((current = director.getPrototype(type, index.getPrototypePos())) == null)
                current = director.getPrototype(type, 0);  
            proto_index_cur.setIndexPrototype(proto_index_cur.getIndexCur(),current);
            listingIDReload(listing_cur_o);
            frame_refresh[listing_cur_o] = true;
        }catch(Exception e){
            logException(e);
        }
    }
    
    //W H
    public final String fieldEditObjWH(int position, String get, int vector){
        // Sets W or H (position 3 or 4) of the current object row. Outside project 0 the value is
        // stored unclamped and nothing is redrawn or marked changed; in project 0 it is kept in
        // 0..I_W-1 or 0..I_H-1 of the object, so with I_W 3 a 5 becomes 2.
        try{
            Integer.valueOf(get);
        }
        catch(Exception ex){
            if(vector != 0)
                get = "0";
        }
        int x = getIntFromString(get);
        if(x == -11111)
            return get;
        x += vector;
        Index index = director.getIndexCur(listing_cur_o, director.getPrototypeCur(listing_id_cur_o));
        if(!SETT_OBJ_RANGIR){
            if(position == 3)
                index.setW(x);
            else if(position == 4)
                index.setH(x);
        }else{
            if(x<0)x = 0;
            Prototype prototype = director.getPrototype(listing_cur_o, director.getPrototypeCur(listing_cur_o));
            if(position == 3 && x >= prototype.I_W)
                x = prototype.I_W-1;
            if(position == 4 && x >= prototype.I_H)
                x = prototype.I_H-1;
            if(position == 3)
                index.setW(x);
            else if(position ==4)
                index.setH(x);
            setChange();
            listingIDRefresh();
            frame_refresh[listing_cur_o] = true;
        }
        return String.valueOf( x);
    }
    /**
     * Sets the body part of the current unit row and rebuilds the labels, which show the body
     * name.
     */
    public final void changeBodyType(int b_type){
        Index indexCur = unitDirector.getIndexCur();
        indexCur.setBodyType(b_type);

        listingIDReload(listing_cur_o);             
        frame_refresh[listing_cur_o] = true;

    }    
    
    /**
     * Choosing the layer type the row already has does nothing.
     */
    public final void changeLayerType(int type){
        Index index = director.getPrototypeDirector(listing_cur_o).getIndexCur();
                                    if(index.getLayerType()==type)
                                                            return;
                                    index.setLayerType(type);
                                    listingIDReload(listing_cur_o);             
                                    frame_refresh[listing_cur_o] = true;
    }    
    /**
     * Shows or hides the current index row (1 or 0), only when one is selected.
     */
    public final void setIndexVisible(boolean visible){
        if(director.getPrototypeIndexDirector(listing_id_cur_o).getIndexCur() == null)
            return;
        director.getIndexCur(listing_cur_o, director.getPrototypeCur(listing_id_cur_o)).setVisible(visible?1:0);
        frame_refresh[listing_cur_o] = true;
    }

    /**
     * Rebuilds the index labels, which show each map row's pass mark, and redraws.
     */
    public final void setShowPass(){
        listingIDReload(listing_cur_o);             
        frame_refresh[listing_cur_o] = true;
    }

    /**
     * Stores the chosen background colour for tab in properties[tab+1][10]; cancelling keeps the
     * old one. render draws a zero value as light grey 0xCCCCCC.
     */
    public final void setColor(int tab){
        Color color = JColorChooser.showDialog(this,
                                                                            "Select PColor",
                                                                            new Color(COLOR_FON));
        if(color == null)
            return;
        properties[tab+1][10] = color.getRGB();
        frame_refresh[listing_cur_o] = true;
    }
    /**
     * Edits the selected colour row with a chooser seeded from it; red, green and blue go to ID, X
     * and Y.
     */
    public final void setPalitra(){
        PColor palitra = (PColor)colorDirector.getPrototypeСur();
        int pos = palitra.getIndexCur();
        Index index = palitra.getIndex(pos);
        Color color;
        if((color = JColorChooser.showDialog(this,
                                                                                                "Select PColor",
                                                                                                new Color(index.getID(), index.getX(), index.getY()))) == null)
            return;
        index.setID(color.getRed());
        index.setX(color.getGreen());
        index.setY(color.getBlue());
        listingIDReload(-1);        
        frame_refresh[16] = true;
    }

    /**
     * Lets the user pick a file for the current image. Only the file name is stored, so the file
     * must sit in the images folder, since initImages builds each path from the project folder,
     * images_cur and the name. Cancelling still reloads the images.
     */
    public final void ImageChange(){
        if(listing_cur_o != 0) 
            return;
            
        PImage img = director.getImage(director.getPrototypeCur(0));
        JFileChooser fc = new JFileChooser();
        fc.setCurrentDirectory(new File(Upload.project_patch+"/images"));
        int returnVal = fc.showOpenDialog(frameList);
        if (returnVal == JFileChooser.APPROVE_OPTION) {
            img.setName(fc.getSelectedFile().getName());
        }
        listingReload(-1);
        initImages();
        allFramesRpaint();
    }

    
    /**
     * Snapshots the first 16 parameters of the current element and of the current index row, and
     * which ones were current, for one histroryLoad.
     */
    public final void histrorySave(){
        history_o_cur = director.getPrototypeCur(listing_cur_o);
        history_o_id_cur = director.getPrototypeCur(listing_id_cur_o);
        int i = 0;
        while(i < 16){
            arr_i_history[listing_cur_o][i][0] = getArr(listing_cur_o,i, history_o_cur);
            arr_i_history[listing_id_cur_o][i][1] = getArr(listing_id_cur_o, i, history_o_id_cur);
            i++;
        }
    }
    /**
     * Writes the snapshot back when it is unused and the same element and row are still current,
     * then marks it used.
     */
    public final void histroryLoad(){
        if(arr_i_history[listing_cur_o][0][0]==-1)return;
        if(history_o_cur != director.getPrototypeCur(listing_cur_o) || history_o_id_cur != director.getPrototypeCur(listing_id_cur_o))
            return;
        int i = 0;
        while(i < 16){
            setArr(listing_cur_o, i, director.getPrototypeCur(listing_cur_o), arr_i_history[listing_cur_o][i][0]);
            setArr(listing_id_cur_o, i, director.getPrototypeCur(listing_id_cur_o), arr_i_history[listing_id_cur_o][i][1]);
            i++;
        }
        arr_i_history[listing_cur_o][0][0]=-1;
        frame_refresh[listing_cur_o] = true;
    }
    public final int getVersion(){
        return version;
    }
        
    /**
     * Loads project project_id; with unsaved edits the user must confirm first. Everything from
     * the wait dialog on runs under global_block, and element positions are refreshed after it is
     * lowered.
     */
    final void project_load(){ 
        try{
        project_load = project_list[project_id];
        if(set_change && JOptionPane.showConfirmDialog(new JFrame("Внимание!"), "Загрузить данные без сохранения изменений?") != JOptionPane.YES_OPTION)
            return;
        project_cur=(byte)project_id;
        // Project folders are siblings of the working directory, e.g. ../name/_port.
        Upload.project_patch = "../"+project_load+"/_port";
        frameGreate0.setTitle("Packer3  ["+project_load+"]");
        
        
        // A folder without sys.pack is a new project: it goes on to the project's settings. The
        // message comes before the wait dialog, which would block it.
        boolean found = new File(Upload.project_patch+"/sys.pack").exists();
        if(!found)
            showMessage("Проект не найден! Путь - "+Upload.project_patch+"/sys.pack",false);
        msgWait(true);
        // Only a failed read of an existing file ends the load early; the settings are then not
        // applied.
        if(found && !project_load_data()){
            msgWait(false); 
            return;
        }
        
        initImages();        
                
        director.iconsInit(); 
        project_load_settings(project_id);
        new Automatic(this);
        // The sprite list is shown after a load.
        listing_cur_o = 2;
        listing_id_cur_o = 3;
        listingReload(-1);
        
        allFramesRpaint();
        frameList.repaint();
        frameListID.repaint();
        allFramesRpaint();
        // Cleared last, so the edits made by loading itself do not count as changes.
        set_change = false;set_change_autosave = false;
        
        }catch(Exception e){
            logException(e);
        }
        // For the AOW family, index rows matching delPass's test are removed from every object
        // after each load.
        if(PROJ_SET_AOWS)delPass();
        msgWait(false);
        // The load set the current elements under global_block: the unit script and object
        // fields and the Emitter and Affine tabs show them now.
        for(int type : new int[]{8, 10, 22, 24})
            director.getPrototypeDirector(type).updatePosition();
        director.usedVerifay();
    }
    
    /**
     * Applies settings per project: cell size, body part names, the two upload tables and the
     * panel presets, then installs the cell renderers and checks the tables. Projects 0, 1, 7, 8
     * and 9 are chosen by the argument and 3 and 5 by project_cur; 2, 4 and 6 share one branch.
     * Any exception is logged and the rest is skipped.
     */
    private void project_load_settings(int project){
        try{
        PROJ_SET_AOWS = project_cur == 2 || project_cur == 4 || project_cur == 6;
        if(project == 0){
            SETT_OBJ_RANGIR = true;
            EL_W = 28;
            EL_H = 14;
            O_BODY_NAME_LIST = new String[] {"head","body","hand","foot","hat","cargo"}; 
        }
        else if(project == 1){
            SETT_OBJ_RANGIR = false;
        // Each row belongs to one element type from 0, and its entries pair one to one with the
        // row at the same position in upload_arr_limits, as the check at the end requires.
        upload_arr_list = new byte[][] {
            {0},
            {0,1,2,3,4,5},{1,2},
            {0,1,2,5},{1,2},
            {0,1,2,5},{1,2},
            {0,1,2,5,4},{1,2},
            {0,1,2,5},{1,2},
            {0,1,2,3,5,8,9},{},{},{},{},{},{},{},{},{},{}};
            
    upload_arr_limits = new byte[][] {
            {2},
            {0,0,0,0,0,0},{2,2},
            {2,2,2,0},{2,2},
            {2,1,1,0},{2,2},
            {2,1,1,0,0},{2,2},
            {2,1,1,0},{2,2},
            {2,2,2,0,0,0,0},{},{},{},{},{},{},{},{},{},{}};
            EL_W = 30;
            EL_H = 20;
            O_BODY_NAME_LIST = new String[] {"head","body","hand","foot","hat","cargo"}; 
            frameList.listDragged();
            frameListID.listDragged();
            frameGreate.gaiComboSetModel();
        }
        else if(PROJ_SET_AOWS){
            SETT_OBJ_RANGIR = false;
            upload_arr_list = new byte[][] {
            {},
            {0,1,2,3,4,5},{1,2},
            {0,1,2,5},{1,2},
            {0,1,2,5},{1,2},
            {0,1,2,5,4},{1,2,10},
            {0,1,2,5},{1,2,3,4},
            {0,1,2,3,4,5,8,9},{},{},{},{},{},{},{},{},{},{}};
            
    upload_arr_limits = new byte[][] {
            {},
            {0,0,0,0,0,0},{2,2},
            {2,2,2,0},{2,2},
            {2,1,1,0},{2,2},
            {2,1,1,0,0},{2,2,0},
            {2,1,1,0},{2,2,0,0},
            {2,2,1,0,0,0,0,0},{},{},{},{},{},{},{},{},{},{}};
            EL_W = 30;
            EL_H = 20;
            O_BODY_NAME_LIST = new String[] {"gun1","chas","gun2","chas_f","gun1_f","gun2_f"}; 
            frameGreate.gaiComboSetModel();
            frameList.listDragged();
            frameListID.listDragged();
            // Only this branch creates the map manager and fills the map's location list.
            mapManage = new MapManage(this);
            mapManage.initMapList();
            mapInstallLocation();
        }
        else if(project == 7){
            SETT_OBJ_RANGIR = false;
            upload_arr_list = new byte[][] {
            {},
            {0,1,2,3,4,5},{1,2},
            {0,1,2,5},{1,2},
            {0,1,2,5},{1,2},
            {0,1,2,5,4},{1,2,10},
            {0,1,2,5},{1,2,3,4},
            {0,1,2,3,4,5,8,9},{},{},{},{},{},{},{},{},{},{}};
            
    upload_arr_limits = new byte[][] {
            {},
            {0,0,0,0,0,0},{2,2},
            {2,2,2,0},{2,2},
            {2,1,1,0},{2,2},
            {2,1,1,0,0},{2,2,0},
            {2,1,1,0},{2,2,0,0},
            {2,2,1,0,0,0,0,0},{},{},{},{},{},{},{},{},{},{}};
            EL_W = 30;
            EL_H = 20;
            O_BODY_NAME_LIST = new String[] {"head","body","arm","leg","boot","pelvis"}; 
            frameGreate.gaiComboSetModel();
            frameList.listDragged();
            frameListID.listDragged();
        }
        else if(project == 8){
            SETT_OBJ_RANGIR = false;
            upload_arr_list = new byte[][] {
            {},
            {0,1,2,3,4,5},{15,16},
            {0,1,2,5},{15,16},
            {0,1,2,5},{15,16},
            {0,1,2,5,4},{15,16},
            {0,1,2,5},{15,16},
            {0,1,2,3,4,5,8,9},{},{},{},{},{},{},{},{},{},{}

            ,{15,16,22,23,24,25,26,27,28,29,30,31,32,33,34,35,36,37,38,39,40,41},
            {0,1,2,3,4,5,9},
            {15,16,17,18,42,19,20,21},
            {0,1,2}
                };
            
    upload_arr_limits = new byte[][] {
            {},
            {0,2,2,2,2,0},{2,2},
            {2,2,2,0},{2,2},
            {2,2,2,0},{2,2},
            {2,2,2,0,0},{2,2},
            {2,2,2,0},{2,2},
            {2,2,2,0,0,0,0,0},{},{},{},{},{},{},{},{},{},{}

            ,{2,2,3,3,3,3,3,3,3,3,3,3,3,3,3,3,3,3,3,3,3,3},
            {2,2,2,0,0,0,0},
            {2,2,0,0,0,2,0,0},
            {2,2,2}
            
            };
            EL_W = 70;
            EL_H = 36;
            O_BODY_NAME_LIST = new String[] {
                "head","body","hand","foot",
                "shadow",
                "cargo"}; 
            frameGreate.gaiComboSetModel();
            frameList.listDragged();
            frameListID.listDragged();
        }
        else if(project == 9){
            SETT_OBJ_RANGIR = false;
            upload_arr_list = new byte[][] {
            {},
            {0,1,2,3,4,5},{15,16},
            {0,1,2,5},{15,16},
            {0,1,2,5},{15,16},
            {0,1,2,5,4},{15,16},
            {0,1,2,5},{15,16},
            {0,1,2,3,4,5,8,9},{},{},{},{},{},{},{},{},{},{}

            ,{15,16,22,23,24,25,26,27,28,29,30,31,32,33,34,35,36,37,38,39,40,41},
            {0,1,2,3,4,5,9},
            {15,16,17,18,42,19,20,21},
            {0,1,2}
                };
            
    upload_arr_limits = new byte[][] {
            {},
            {0,2,2,2,2,0},{2,2},
            {2,2,2,0},{2,2},
            {2,2,2,0},{2,2},
            {2,2,2,0,0},{2,2},
            {2,2,2,0},{2,2},
            {2,2,2,0,0,0,0,0},{},{},{},{},{},{},{},{},{},{}

            ,{2,2,3,3,3,3,3,3,3,3,3,3,3,3,3,3,3,3,3,3,3,3},
            {2,2,2,0,0,0,0},
            {2,2,0,0,0,2,0,0},
            {2,2,2}
            
            };
            EL_W = 116;
            EL_H = 58;
            O_BODY_NAME_LIST = new String[] {
                "head","body","hand","foot",
                "weapon",
                "shadow",
                "cargo"}; 
            frameGreate.gaiComboSetModel();
            frameList.listDragged();
            frameListID.listDragged();
        }
        else if(project_cur == 3){
            SETT_OBJ_RANGIR = false;
            upload_arr_list = new byte[][] {
            {},
            {0,1,2,3,4,5},
            {1,2},
            {0,1,2,5},{1,2},
            {0,1,2,5},{1,2},
            {0,1,2,5,4},{1,2,10},
            {0,1,2,5},{1,2,3,4},
            {0,1,2,3,4,5,8,9},{},{},{},{},{},{},{},{},{},{}};
            upload_arr_limits = new byte[][] {
            {},
            {0,0,0,0,0,0},{2,2},
            {2,2,2,0},{2,2},
            {2,1,1,0},{2,2},
            {2,1,1,0,0},{2,2,0},
            {2,1,1,0},{2,2,0,0},
            {2,2,2,0,0,0,0,0},{},{},{},{},{},{},{},{},{},{}};
            EL_W = 30;
            EL_H = 20;
            O_BODY_NAME_LIST = new String[] {"n0","n1","n2","n3","n4","n5"};
            frameList.listDragged();
            frameListID.listDragged();
            frameGreate.gaiComboSetModel();
            frameList.listDragged();
            frameListID.listDragged();
        }
        else if(project_cur == 5){
            SETT_OBJ_RANGIR = false;
            upload_arr_list = new byte[][] {
            {},
            {0,1,2,3,4,5},
            {15,16},
            {0,1,2,5},{15,16},
            {0,1,2,5},{15,16},
            {0,1,2,5,4},{15,16},
            {0,1,2,5},{15,16,43,44},
            {0,1,2,3,4,5,8,9},{},{},{},{},{},{},{},{},{},{}

            ,{},{},{},{}};
            upload_arr_limits = new byte[][] {
            {},
            {0,0,0,0,0,0},{2,2},
            {2,0,0,0},{2,2},
            {2,0,0,0},{2,2},
            {2,0,0,0,0},{2,2},
            {2,0,0,0},{2,2,0,0},
            {2,2,2,0,0,0,0,0},{},{},{},{},{},{},{},{},{},{}

            ,{},{},{},{}};
            EL_W = 30;
            EL_H = 20;
            O_BODY_NAME_LIST = new String[] {"head","body","arm","leg","shoulder","weapon","shield","cargo","misc"};
            frameList.listDragged();
            frameListID.listDragged();
            frameGreate.gaiComboSetModel();
            frameList.listDragged();
            frameListID.listDragged();
        }
        // These presets and renderers apply to every project, after its branch.
        frameListID.preset(project);
        jframeObject.preset(project);
        jframeImage.init();
        frameGreate.setModelPortList();
        frameGreate.setModelImagesName();        
        // Game type 4 is the AOW family (projects 2, 4 and 6), the projects with maps and GAI.
        frameGreate.presetting(PROJ_SET_AOWS ? 4 : project);
        
        frameList.jListListing.setCellRenderer(new ListingCellRenderer());
        frameListID.jListID.setCellRenderer(new ListingIDCellRenderer());
        frameMapList.jList.setCellRenderer(new LocationCellRenderer());
        
        // Only the first 22 rows are compared, so the extra rows of projects 8 and 9 are not
        // checked. gnomes (project 0) has no upload tables to compare.
        if(upload_arr_list != null){
        if(upload_arr_list.length!=upload_arr_limits.length)showMessage("Внутренняя ошибка пакера! Данные не соответствуют проекту!\n(массивы выгрузки и ограничений параметров)",true);
        for(int i = 0; i < 22;i++)if(upload_arr_list[i].length!=upload_arr_limits[i].length)showMessage("Внутренняя ошибка пакера! Данные не соответствуют проекту!\n"
                                                + "(массивы выгрузки и ограничений параметров не соответствуют др.другу) "+i,true);
        }
            frameGreate.jCheckBoxBlock.setSelected(false);
        
        director.updateProject();
        }catch(Exception e){logException(e);}
    }
    /**
     * Reads sys.pack into the directors and returns false on a format or read error. When
     * IOActions.loadData accepts the file nothing else is read; otherwise the legacy layout below
     * is parsed into arr_i and arr_s.
     */
    private boolean project_load_data(){
        boolean loaded = true;
        try{   
            if(IOActions.loadData(Upload.project_patch+"/sys.pack")){
                return true;
            }
            File file = new File(Upload.project_patch+"/sys.pack");
            FileInputStream fis = new FileInputStream(file);
            DataInputStream dis = new DataInputStream(fis);
            try{
                // The header int is the version; when it cannot be read the streams are closed,
                // later reads fail and the load ends in the catch below.
                version = dis.readInt();
            }catch(Exception e){
				dis.close(); 
				fis.close();
            }
            log("Загрузка данных проекта! Версия:"+version);
            // the file's elements replace the last project's, also of the types it lacks
            for(int type = 0; type < O_NAME_LIST.length; type++)
                if(director.getPrototypeDirector(type) != null)
                    director.getPrototypeDirector(type).clear();
            // Files over version 100 next store their number of types.
            if(version > 100)
                O_COUNT_OLD = (byte) dis.readInt();
            // A file of version 100 is read as 101, with an int and a string per entry; the steps
            // after the loop then raise it to 102, read two listing bytes, show a notice and end
            // at 103.
            if(version <= 100)version++;
            try{

        for(int type_index = 0; type_index < 22; type_index++){
            log(" загрузка "+O_NAME_LIST[type_index]);
            for(int param = 0; param < 18; param++){
            int count;
            // Each type and parameter starts with its entry count; types the file lacks get one
            // default entry.
            if(type_index<O_COUNT_OLD && param<18)
                count = dis.readInt();
            else{
                log("Add new element! "+O_NAME_LIST[type_index]);
                count = 1;
            }
            int[] values = new int[count];
            // Directors are resized to the count before the values are set.
            if(director.getPrototypeDirector(type_index) != null)
                director.getPrototypeDirector(type_index).reset__(values.length);
            if(director.getPrototypeIndexDirector(type_index) != null)
                director.getPrototypeIndexDirector(type_index).resetIndex__();
            arr_i[type_index][param] = values;
            arr_s[type_index][param] = new String[count];
            for(int i = 0; i < count; i++){
            if(type_index < O_COUNT_OLD && param < 18){
                // Up to version 103 values are ints inline; before 103 every parameter, and from
                // 103 only parameters 0 and 1, also carry a UTF string.
                if(version <= 103)setArr(type_index, param, i, dis.readInt());
                if(version < 103 || param < 2)arr_s[type_index][param][i] = dis.readUTF();
            }
            else{
                setArr(type_index,param, i, 0);
                if(version < 103 || param < 2)arr_s[type_index][param][i] = "";
                if(type_index < O_COUNT_OLD && param == 16)
                setArr(type_index, 16, 0, 1);
                // Defaults are 0, and 0xFFFFFF for parameter 11.
                if(param == 11)
                setArr(type_index,param, i, 0xFFFFFF);            
            }
            }
            if(version > 103){
                // Later versions store all values of one parameter as one block of count*4 bytes,
                // e.g. 12 bytes for three values.
                byte[] bbuf = new byte[count<<2];
                if(type_index<O_COUNT_OLD)dis.read(bbuf);
                for(int j = 0; j < count; j++){
                    // big-endian int at offset j*4
                    if(type_index<O_COUNT_OLD && param<18)setArr(type_index,param, j, (bbuf[j<<2] & 0xff)<<24|(bbuf[(j<<2)+1] & 0xff)<<16|(bbuf[(j<<2)+2] & 0xff)<<8|(bbuf[(j<<2)+3] & 0xff));
                    else setArr(type_index,param, j, 0);
                }
            }
            }
        }
        }catch(IOException e){
            e.printStackTrace();
        }

            O_COUNT_OLD = 22;
        // The file ends with the list positions of the five primitive images, which initImages
        // also sets while loading pictures.
        PImage.ELEMENT_LINE = dis.readInt();
        PImage.ELEMENT_RECT = dis.readInt();
        PImage.ELEMENT_FILLRECT = dis.readInt();
        PImage.ELEMENT_FILLRECT_x4 = dis.readInt();
        PImage.ELEMENT_ARC = dis.readInt();
        
        if(version == 101)version++;
        // Version 102 files carry the saved list state as two bytes.
        if(version == 102){listing_cur_o = dis.readByte();listing_id_cur_o = dis.readByte();}
        if(version == 102){showMessage("Функция отключена.",false);version++;
        }
        
        dis.close();
        if(project_cur == 7){
            new Exporter();
        }
        // Only version 104 hands the parsed tables to the Director here.
        if(version == 104){
            director.reload(arr_i,arr_s);
        }
        
        }catch(ArrayIndexOutOfBoundsException e){
            // Array overruns are reported as damaged data and other errors as a missing project;
            // both return false.
            showMessage("Ошибка данных проекта! Путь - "+Upload.project_patch+"/sys.pack",false);logException(e);
            loaded = false;
        }
        catch(Exception e){
            showMessage("Проект не найден! Путь - "+Upload.project_patch+"/sys.pack",false);
            logException(e);
            loaded = false;
        }
        allFramesRpaint();
        return loaded;
}    

    /**
     * Saves to sys.pack.arhiv as a gzip stream of the version int and the Director's data. A
     * manual save first archives the *.pack files, keeps the previous sys.pack as sys.pack.last
     * and then renames the new file to sys.pack. An autosave leaves sys.pack alone and archives
     * and deletes sys.pack.arhiv instead.
     */
    final void save_project(boolean autosave){save_activated = true;
        try{
            String file_name = Upload.project_patch+"/sys.pack";
            if(!autosave){
                arhivation(false);
                try{
                    // Removed first, since File.renameTo may fail when the target exists.
                    File file = new File(file_name+".last");
                    file.delete();
                }catch(Exception e){logException(e);}
                try{
                    File file = new File(file_name);
                    if(file.exists() && !file.renameTo(new File(file_name+".last")))
                        manage.showMessage("Не удалось сохранить sys.pack в sys.pack.last",false);
                }catch(Exception e){logException(e);}
            }
            log("Сохранение проекта..");
            // The version is raised to at least 108, the first whose objects carry W and H, so the
            // header int of every file written here is 108 or more.
            while(version<108)
                version++;
            File file = new File(file_name+".arhiv");
            file.createNewFile();
            // A failed write goes to the outer catch: sys.pack is not replaced and the project
            // stays unsaved.
            FileOutputStream fos = new FileOutputStream(file);
            DataOutputStream dos = new DataOutputStream(new GZIPOutputStream(fos));
            try{
                dos.writeInt(version);
                Director.getInstance().save(dos);
            }finally{
                dos.close();
                fos.close(); 
            }

        // If the rename fails the data stays in sys.pack.arhiv and the user is told; set_change is
        // cleared all the same.
        if(!autosave && !file.renameTo(new File(file_name)))
            manage.showMessage("Сохранено в "+file_name+".arhiv"+"\n"+"Файл sys.pack занят",false);
        manage.log("Проект сохранён. v"+version); 
        if(!autosave)
            set_change = false;
        }catch(Exception e){
            logException(e);
        }finally{
            // An autosave clears only set_change_autosave and a manual save that got through only
            // set_change. After an autosave the title still shows the unsaved mark.
            if(autosave){
                arhivation(true);
                set_change_autosave = false;
            }
            save_activated = false;
        }
    }
    
    /**
     * Runs an external archiver and waits for it to finish, so the caller blocks meanwhile. A
     * manual save archives the project's *.pack files, an autosave its *.arhiv files, into
     * archive/_pack with a date in the name; an autosave then deletes sys.pack.arhiv whether
     * archiving worked or not.
     */
    private void arhivation(boolean autosave){
        try{
        log("Архивирование...");
        File patchFile = new File(Upload.project_patch+"/archive/");
        patchFile.mkdir();
        //r - recurse, s - solid, ibck - background, m5 - max compression, ag - date in name, ep1 - exclude base folder
        String s = Upload.project_patch + (autosave?"/*.arhiv ":"/*.pack ");
        String p = Upload.project_patch + "/archive/_pack";
        // The archiver's path is the setting packer.archiver. If it is missing, exec throws, the
        // exception is logged with a dialog, and the save goes on.
        String arh_cmd =
            System.getProperty("packer.archiver", "c:/program files/winrar/WinRAR.exe")+" a -IBCK -m5 -s -r "+
            "-ep1 -as -ag+YYYY_MM_DD_HH_MM " +
                p+" "+s;
        Runtime rn = Runtime.getRuntime();
        Process proc = rn.exec(arh_cmd);
            proc.waitFor();
        log("Архив создан - "+p);
        }catch(Exception e){
            log("Arhivation error!");
            logException(e);
        }if(autosave){
        try{
            File file = new File(Upload.project_patch+"/sys.pack.arhiv");
            file.delete();
        }catch(Exception e){logException(e);}
        }
    }       
    /**
     * Writes upload_port.xml with one key per port size (skipping item 0) and cast, joined by an
     * underscore, each set to "false"; a size item 320 and a cast a give the key 320_a.
     */
    private void createPortList(){
                    try{
                        Properties p_ = new Properties();
                        for(int j = 1; j< frameGreate.jComboBoxPortSize.getItemCount(); j++)
                            for(int i = 0; i< frameGreate.jComboBoxPortCast.getItemCount(); i++)
                                p_.put(frameGreate.jComboBoxPortSize.getItemAt(j)+"_"+frameGreate.jComboBoxPortCast.getItemAt(i), "false");              
                        File f = new File(file_upload_port);
                        f.createNewFile();
                        FileOutputStream fos = new FileOutputStream(f);
                        p_.storeToXML(fos, "Port list for upload");
                        fos.close();
                        log("Файл со списком отгружаемых портов создан! "+file_upload_port);
                }catch(Exception e){logException(e);}
    }
    
    /**
     * Returns the keys of upload_port.xml whose value is exactly "true", creating the file first
     * when missing. Properties gives no key order, so the vector's order is not fixed. On an error
     * the keys found so far are returned.
     */
    final Vector loadPortList(){
        Vector v = new Vector();
                    try{
                        file_upload_port = Upload.project_patch+"/upload_port.xml";
                        File f;
                        if(!(f = new File(file_upload_port)).exists())
                            createPortList();
                        Properties p_ = new Properties();
                        FileInputStream fis = new FileInputStream(f);                        
                        p_.loadFromXML(fis);                               
                        for(Enumeration e = p_.keys();e.hasMoreElements();){
                            String key = e.nextElement().toString();
                            if( (p_.getProperty(key)).equals("true"))
                                v.addElement(key);
                        }            
                        fis.close();
                    }catch(Exception e){
                        logException(e);
                    }
        return v;
   }

    
    public final int getProjectCur(){
        return project_cur;
    }

    /**
     * Logs the message with a prefix and shows a modal dialog; error messages also ask for the log
     * file.
     */
    public final void showMessage(String msg, boolean is_error){
        String type = is_error?"ОШИБКА! ":"Внимание! ";
        log(type+msg);
		JOptionPane.showMessageDialog(new JFrame("Ошибка!"), msg+(is_error?"\n"+"Отправьте логфайл разработчику!":""));
    }
    /**
     * true raises global_block and shows the wait dialog; false hides it and lowers the flag.
     * Every msgWait(true) needs a matching false, or the loop stays paused.
     */
    final void msgWait(boolean is){
       if(is){global_block = true;new WaitDialog(this);
       Thread.yield();
       }
       else{
        WaitDialog.invisible();
        global_block = false;
    }
    }
    /**
     * Exits the program. With unsaved edits, yes saves and exits, cancel stays, and any other
     * answer, including closing the dialog, exits without saving. A save already in progress keeps
     * the program open.
     */
    public final void out(){
        if(set_change){
        int load_editing;
        if((load_editing = JOptionPane.showConfirmDialog(new JFrame("Внимание!"), "Сохранить изменения?")) == JOptionPane.YES_OPTION){
            if(save_activated){
                showMessage ("Сохранение проекта уже запущено!",false);
                return;
            }
            save_project(false);
        }
        else if(load_editing == JOptionPane.CANCEL_OPTION)
            return;
        System.exit(0);return;
    }
    System.exit(0);
    }
    
    /**
     * Adds a line stamped HH:MM:SS to the panel's log list, keeping the last 500, and passes the
     * plain text to Main.log.
     */
    public final void log(String s){
    Calendar c = Calendar.getInstance();
        String line = String.format("%tT ", c)+s;
        try{if(vec.size() >= 500)vec.remove(0);
            vec.addElement(line);
            
            frameGreate.setModelLogList(vec);
        }
        catch(Exception e){e.printStackTrace();}
        Main.log(s);
    }
    /**
     * Logs each stack frame as its own line, then shows the exception in an error dialog.
     */
    public final void logException(Exception exception){
        exception.printStackTrace();        
        StackTraceElement traceElements[] = exception.getStackTrace();
        Main.logException(exception);
        for(int i=0; i<traceElements.length; i++)
            log(traceElements[i].toString());
        showMessage("Oшибка выполнения!\n"+exception.toString(),true);
    }
    /**
     * Writes go to the director, and getArr reads from it.
     */
    final int setArr(int type_param,int local_pos,int global_pos, int value){
        director.set__(type_param,local_pos,global_pos,value);
        return value;
    }    
    public final int getArr(int type_param,int local_pos,int global_pos){
        return director.get__(type_param, local_pos, global_pos);
    }
    
    /**
     * Loads the picture of every image element from project/images_cur/name and records each
     * element's 1-based list position in I_X. The five primitive names get generated labels
     * instead and set the PImage.ELEMENT_* positions. render_block keeps the loop from drawing
     * meanwhile.
     */
    public final void initImages(){
        render_block = true;
        images_cur = frameGreate.jComboBoxImagesName.getSelectedItem().toString();
        int pos = 0;
        for(IndexesPrototype prototype : imageDirector.getList()){
            PImage image = (PImage)prototype;
            String name = image.getName();
            int length = name.length();
            // names of numbered sequences point to their first frame
            if(name.substring(0,1).equals("2") || name.substring(0,1).equals("3") || name.substring(0,1).equals("4")){
                try{
                    // Names starting with 2, 3 or 4 whose last three characters before ".png" are
                    // digits load their first picture: 2walk_005.png loads 2walk_000.png. Names
                    // without such digits only print the error and keep their name.
                    if(Integer.parseInt(name.substring(length-7, length-4)) != -1){
                        int frame = 0;
                        name = name.substring(0, length-7)+(frame<10?"00":frame<100?"0":"")+frame+".png";
                    }
                }catch(Exception e){
                    e.printStackTrace();
                }
            }
            String path = null;
            try{
                path = Upload.project_patch+"/"+images_cur+"/"+name;
                // A missing file is reported per image and the loop goes on with the next.
                if(!name.equals("line.png") && !name.equals("rect.png") && !name.equals("fillrect.png")
                        && !name.equals("fillrectx4.png") && !name.equals("arc.png")){
                    image.initImage(path);
                }
                else{
                    // primitives get a generated label image instead of a file
                    BufferedImage label = new BufferedImage(80, 15, BufferedImage.TYPE_INT_ARGB);
                    Graphics g = label.getGraphics();
                    g.setColor(Color.WHITE);
                    g.fillRect(0, 0, 80, 15);
                    g.setColor(Color.BLACK);
                    if(name.equals("line.png")){
                        PImage.ELEMENT_LINE = pos;
                        g.drawString("LINE", 0, 10);
                    }else if(name.equals("rect.png")){
                        PImage.ELEMENT_RECT = pos;
                        g.drawString("RECT", 0, 10);
                    }else if(name.equals("fillrect.png")){
                        PImage.ELEMENT_FILLRECT = pos;
                        g.drawString("FILLRECT", 0, 10);
                    }else if(name.equals("fillrectx4.png")){
                        PImage.ELEMENT_FILLRECT_x4 = pos;
                        g.drawString("FILLRECTx4", 0, 10);
                    }else if(name.equals("arc.png")){
                        PImage.ELEMENT_ARC = pos;
                        g.drawString("ARC", 0, 10);
                    }
                    // All four image slots get the same label.
                    image.setImage(0, label);
                    image.setImage(1, label);
                    image.setImage(2, label);
                    image.setImage(3, label);
                }
            }catch(Exception e){
                showMessage("Не найден файл: "+path, false);
                logException(e);
            }
            pos++;
            // I_X is set after the increment, so the first image gets 1.
            image.I_X = pos;
        }
        frameDirector.recash();
        // During a load the position update is left to project_load.
        if(!global_block)
            imageDirector.updatePosition();
        allFramesRpaint();
        render_block = false;
    }
    
    /**
     * Renders and repaints the frame of tab when it exists and its checkbox, in slot tab+1, is
     * absent or ticked; nothing happens before start() or while images are loading.
     */
    public final void renderImage(int tab){
        if(director == null || render_block)
            return;
        if(director.getJFrame(tab) != null && (jCheckBoxA[tab+1] == null || jCheckBoxA[tab+1].isSelected())){
            director.getJFrame(tab).render();
            if(director.getJFrame(tab) != null && (jCheckBoxA[tab+1] == null || jCheckBoxA[tab+1].isSelected()))
                director.getJFrame(tab).repaint();
        }
    }
    
	/**
	 * Draws one tab into dc at scale d: background, optional grid and axes, then the current
	 * element at the axis offset, all read from properties row tab+1.
	 */
	public final void render(Graphics dc,int tab,int d,final int width,final int height)throws IOException{
        try{
        int dx = properties[tab+1][11];
        int dy = properties[tab+1][12];
        dc.setColor(properties[tab+1][10]!=0?new Color(properties[tab+1][10]):new Color(0xCCCCCC));
        dc.fillRect(0, 0, width, height);
            if(director.getJFrame(tab).getItemGridState())
                drawGrid(dc,tab,width,height,d);
            if(director.getJFrame(tab).getItemAxisState()){
                drawXoY(dc,height,width,dx*d,dy*d);
            }
        
            IndexesPrototype prototype = director.getPrototypeDirector(tab).getPrototypeСur();
            if(prototype != null)
                prototype.draw(dc, dx, dy, d);
        }catch(Exception e){logException(e);}
        }
    private void drawGrid(Graphics dc,int tab,final int width,final int height,final int d){
                // The grid starts one cell left of the axis remainder so a line passes through the
                // axis: EL_W 30, offset 70 and d 1 give X = -20, with lines at -20, 10, 40 and 70.
                int X = (properties[tab+1][11]%EL_W-EL_W)*d,
                        Y = properties[tab+1][12]%EL_H*d,
                        xdim1 = width/EL_W,ydim1 = height/EL_H,
                        xdim2 = xdim1+2*d
                        ,y1_odd = ydim1+1, y2_length = y1_odd*EL_H
                        ,x2_length = xdim2*EL_W;
                dc.setColor (new Color(COLOR_LINE));
                // Isometric mode draws two families of diagonals with slope EL_H/EL_W, e.g. 2:3
                // for 30 by 20 cells, and skips the square grid.
                if(director.getJFrame(tab).getItemGridIzometri()){
                    int dim = xdim2>y1_odd?xdim2:y1_odd;
                    for(int I = 0;I <= (dim<<1)/d; I++)
                        dc.drawLine(X+1,Y-(EL_H/2)*d+I*EL_H*d,X+x2_length+1,Y-(EL_H/2)*d-xdim2*EL_H+I*EL_H*d);
                    for(int I = -dim; I <= dim/d; I++)
                        dc.drawLine(X,Y-(EL_H/2)*d+I*EL_H*d,X+x2_length,Y-(EL_H/2)*d+xdim2*EL_H+I*EL_H*d);
                    return;
                }
                    int I,X_;
                    for(I = 0; I <= y1_odd/d;I++){
                        dc.drawLine(X,Y+I*EL_H*d,X+x2_length,Y+I*EL_H*d);
                        for(X_ = 0; X_ <= xdim2/d; X_++)
                            dc.drawLine(X+X_*EL_W*d,Y,X+X_*EL_W*d,Y+y2_length);
                    }            
    }
    /**
     * Axis lines through (X, Y) over the whole view.
     */
    private void drawXoY(Graphics dc, final int height,final int width,int X, int Y){
        dc.setColor(Color.GRAY);
        dc.drawLine(X, 0,X,height);// вертикальная ось
        dc.drawLine(0, Y, width, Y);// горизонтальная ось
        }
    /**
     * Paints the map tab. Each of the four 500 by 500 layer caches is redrawn only when its
     * map_refresh flag is set, with x0, y0 and zoom baked in; the caches are then composited for
     * the current layer, both tile layers when showing all, and the pass and GAI layers when their
     * boxes are ticked. Selection, cursor and selected-row frames are drawn on top.
     */
    public final void drawMap(Graphics dc, int x0, int y0, int width, int height, int zoom){
        int pM = director.getPrototypeCur(14);
        try{
            int map_h = 500;
            int map_w = 500;
            try{
                int p = director.getPrototypeCur(14);
                // Caches are rebuilt only while the offset lies inside the 500 pixel cache and the
                // map has a width.
                if(map_w-x0 > 0 && map_h-y0 > 0 && map_w >= 10 && map_h >= 10 && getArr(14, 3, p) != 0){
                    // With the refresh box ticked the current tile layer is rebuilt on every draw.
                    if(getArr(14, 8, p) == 0 && jframeMap.jCheckBoxRefresh.isSelected())
                        map_refresh[0] = true;
                    if(getArr(14, 8, p) == 1 && jframeMap.jCheckBoxRefresh.isSelected())
                        map_refresh[1] = true;
                    if(map_refresh[0]){
                        map_image[0] = new BufferedImage(map_w, map_h, BufferedImage.TYPE_INT_ARGB);
                        map_graphics[0] = map_image[0].getGraphics();
                    }
                    if(map_refresh[1]){
                        map_image[1] = new BufferedImage(map_w, map_h, BufferedImage.TYPE_INT_ARGB);
                        map_graphics[1] = map_image[1].getGraphics();
                    }
                    if(map_refresh[2]){
                        map_image[2] = new BufferedImage(map_w, map_h, BufferedImage.TYPE_INT_ARGB);
                        map_graphics[2] = map_image[2].getGraphics();
                    }
                    if(map_refresh[3]){
                        map_image[3] = new BufferedImage(map_w, map_h, BufferedImage.TYPE_INT_ARGB);
                        map_graphics[3] = map_image[3].getGraphics();
                    }
                    if(map_refresh[3]){
                        int pG = director.getPrototypeCur(18);
                        // GAI rows of the current GAI lie at global positions from its parameter 1
                        // to its parameter 2, both included.
                        for(int g = getArr(18, 1, pG); g <= getArr(18, 2, pG); g++){
                            try{
                                map_graphics[3].setColor(new Color(getArr(19, 10, g) < gai_color.length
                                        ? gai_color[getArr(19, 10, g)] : 0xFFFF00));
                            }catch(Exception e){
                                e.printStackTrace();
                            }
                            int gx = getArr(19, 1, g)*EL_W+x0;
                            int gy = getArr(19, 2, g)*EL_H+y0;
                            int gw = getArr(19, 3, g)*EL_W;
                            int gh = getArr(19, 4, g)*EL_H;
                            // Type 4 draws a path, type 7 the listed element at the spot, types
                            // from 20 a one-cell frame, and any other type a rectangle of w by h
                            // cells.
                            if(getArr(19, 10, g) == 4){
                                // path: chain of up to four segments
                                int ex = gw+x0;
                                int ey = gh+y0;
                                map_graphics[3].drawLine(gx, gy, ex, ey);
                                if(getArr(19, 6, g) != 0 && getArr(19, 14, g) != 0){
                                    int px = ex;
                                    int py = ey;
                                    ex = getArr(19, 14, g)*EL_W+x0;
                                    ey = getArr(19, 6, g)*EL_H+y0;
                                    map_graphics[3].drawLine(px, py, ex, ey);
                                }
                                if(getArr(19, 9, g) != 0 && getArr(19, 7, g) != 0){
                                    int px = ex;
                                    int py = ey;
                                    ex = getArr(19, 7, g)*EL_W+x0;
                                    ey = getArr(19, 9, g)*EL_H+y0;
                                    map_graphics[3].drawLine(px+1, py+1, ex-2, ey-2);
                                }
                                if(getArr(19, 13, g) != 0 && getArr(19, 12, g) != 0){
                                    int px = ex;
                                    int py = ey;
                                    int nx = getArr(19, 12, g)*EL_W+x0;
                                    int ny = getArr(19, 13, g)*EL_H+y0;
                                    map_graphics[3].drawLine(px+1, py+1, nx-2, ny-2);
                                }
                            }
                            else if(getArr(19, 10, g) == 7){
                                if(gx > -EL_W && gy > -EL_H && gx < map_w && gy < map_h)
                                    director.getPrototype(listing_cur_o).draw(map_graphics[3], gx, gy, zoom);
                            }
                            else if(getArr(19, 10, g) >= 20)
                                map_graphics[3].drawRect(gx+1, gy+1, EL_W-2, EL_H-2);
                            else
                                map_graphics[3].drawRect(gx+1, gy+1, gw-2, gh-2);
                        }
                    }
                    // Map rows lie from parameter 1 to parameter 2 of the map, two rows of width
                    // parameter 3 per map line: with first 100 and width 10, 100 to 109 are static
                    // and 110 to 119 dynamic.
                    for(int m = getArr(14, 1, p); m < getArr(14, 2, p)+1; m++){
                        int layer = (m-getArr(14, 1, p))%(getArr(14, 3, p)<<1) < getArr(14, 3, p)?0:1;
                        int element = getArr(15, 0, m);
                        int ex;
                        try{
                            // A tile is placed at its cell plus its location row's x and y offset;
                            // a row that cannot be resolved is skipped.
                            ex = getArr(15, 1, m)*EL_W+(element != -1?getArr(13, 1, element):0)+x0;
                        }catch(Exception e){
                            continue;
                        }
                        int ey = getArr(15, 2, m)*EL_H+(element != -1?getArr(13, 2, element):0)+y0;
                        if(ex > -EL_W && ey > -EL_H && ex < map_w && ey < map_h){
                            if(map_refresh[layer] && element != -1 && layer <= 1)
                                mapTile(element).draw(map_graphics[layer], ex, ey, zoom);
                            // The pass layer shows the static tiles whose parameter 3 is 1.
                            if(layer == 0 && map_refresh[2] && getArr(15, 3, m) == 1 && element != -1)
                                mapTile(element).draw(map_graphics[2], ex, ey, zoom);
                        }
                    }
                    map_refresh[0] = false;
                    map_refresh[1] = false;
                    map_refresh[2] = false;
                    map_refresh[3] = false;
                }
            }catch(Exception e){
                logException(e);
            }
            int sx = 0;
            int sy = 0;
            // While the map is dragged, the caches are shifted by the drag distance instead of
            // being redrawn.
            if(jframeMap.key_press){
                sx = jframeMap.cur_x-jframeMap.pressed_x;
                sy = jframeMap.cur_y-jframeMap.pressed_y;
            }
            if(map_showall || getArr(14, 8, pM) == 0)
                dc.drawImage(map_image[0], sx, sy, null);
            if(map_showall || getArr(14, 8, pM) == 1)
                dc.drawImage(map_image[1], sx, sy, null);
            if(jframeMap.jCheckBoxPass.isSelected() || getArr(14, 8, pM) == 2)
                dc.drawImage(map_image[2], sx, sy, null);
            if(jframeMap.jCheckBoxGai.isSelected() || getArr(14, 8, pM) == 3)
                dc.drawImage(map_image[3], sx, sy, null);
            // The blue selection frame spans anchor to corner, both included: anchor (2, 3) and
            // corner (4, 3) cover three cells.
            if(map_allocation_set){
                int aw = map_allocation_x-map_old_x;
                int ah = map_allocation_y-map_old_y;
                dc.setColor(new Color(0x0000FF));
                dc.drawRect(x0+map_old_x*EL_W*zoom, y0+map_old_y*EL_H*zoom, EL_W*(aw+1)*zoom, EL_H*(ah+1)*zoom);
            }
            dc.setColor(new Color(0xFF0000));
            dc.drawRect(x0+map_x*EL_W*zoom, y0+map_y*EL_H*zoom, EL_W*zoom, EL_H*zoom);
            if(listing_id_cur_o == 15 && frameListID.jListID.getSelectedIndex() > -1){
                dc.setColor(new Color(0x00FF00));
                int cx = getArr(15, 1, director.getPrototypeCur(15));
                int cy = getArr(15, 2, director.getPrototypeCur(15));
                dc.drawRect(x0+cx*EL_W*zoom, y0+cy*EL_H*zoom, EL_W*zoom, EL_H*zoom);
            }
            if(listing_id_cur_o == 19 && frameListID.jListID.getSelectedIndex() > -1){
                dc.setColor(new Color(0x00FF00));
                int cx = getArr(19, 1, director.getPrototypeCur(19));
                int cy = getArr(19, 2, director.getPrototypeCur(19));
                dc.drawRect(x0+cx*EL_W*zoom, y0+cy*EL_H*zoom, EL_W*zoom, EL_H*zoom);
            }
            // On the dynamic layer, dynamic tiles within four cells of the cursor in either
            // direction get a red frame.
            if(getArr(14, 8, pM) == 1){
                // highlight dynamic elements around the cursor
                for(int m = getArr(14, 1, pM); m < getArr(14, 2, pM)+1; m++){
                    int element;
                    if(((m-getArr(14, 1, pM))%(getArr(14, 3, pM)<<1) < getArr(14, 3, pM)?0:1) == 1
                            && getArr(15, 1, m) >= map_x-4 && getArr(15, 1, m) <= map_x+4
                            && getArr(15, 2, m) >= map_y-4 && getArr(15, 2, m) <= map_y+4
                            && (element = getArr(15, 0, m)) != -1){
                        dc.setColor(new Color(0xFF0000));
                        dc.drawRect(getArr(15, 1, m)*EL_W+getArr(13, 1, element)+x0+1,
                                getArr(15, 2, m)*EL_H+getArr(13, 2, element)+y0+1, EL_W-2, EL_H-2);
                    }
                }
            }
        }catch(Exception e){logException(e);}
    }
    /**
     * Shows map as the current map and gai as the current GAI when given, and rebuilds layer cache
     * version, or all four when it is -1. For a map it also refreshes the map fields and rebuilds
     * the location list, whose rows are the global positions of the current location's tiles.
     */
    public final void mapRefresh(PMap map, Gai gai, int version){
        if(map != null){
            // The map and GAI directors call here when they change their current element.
            if(map != director.getPrototype(14))mapDirector.setPrototypeСur(map);
            // The edited layer travels with the view: the newly shown map gets the current
            // map_layer.
            setArr(14, 8, director.getPrototypeCur(14), map_layer);
            jframeMap.setMapParam();
            mapShowallSet(jframeMap.jCheckBoxShowall.isSelected());
            director.getJFrame(15).setjTextFieldMapW(map.I_W);
            director.getJFrame(15).setjTextFieldMapH(map.I_H);
            if(director.getPrototype(14) == null){showMessage("Данные восстановлены после ошибки сохранения!\ndirector.getPrototypeCur(O_MAP) = "+director.getPrototypeCur(14),true);
                director.setPrototypeСur(14,0);}
            int l_cur = getArr(14, 5, director.getPrototypeCur(14));
            int count = director.getIndexesCount(12, l_cur);
            int local_id_index = frameMapList.jList.getSelectedIndex();
            final String[] models = new String[count];
            for(int i = 0; i < models.length; i++){
                models[i] = ""+(getArr(12, 1, l_cur)+i);
            }
            refresh_block = true;
            frameMapList.jList.setModel(new AbstractListModel() {
                public final int getSize() { return models.length; }
                public final Object getElementAt(int i) { return models[i]; }
            });
            // The previous selection is kept when it still fits the new list.
            if(local_id_index < count)frameMapList.jList.setSelectedIndex(local_id_index);
            refresh_block = false;
            director.setPrototypeСur(12, map.I_LOCATION_ID);
        }
        if(gai != null && gai != director.getPrototype(18))
            gaiDirector.setPrototypeСur(gai);
        if(version==-1){
            map_refresh[0] = map_refresh[1] = map_refresh[2] = map_refresh[3] = true;
        }
        else
            map_refresh[version] = true;
        frame_refresh[14] = true;
    }
    /**
     * Converts a mouse position to a map cell relative to the axis offset: offset 15, EL_W 30 and
     * x 100 give cell 2. The cell is then clamped into the map, so positions outside it select the
     * nearest edge cell.
     */
    public final void mapSetCursor(int event_x, int event_y){
        try{
            int pX = properties[15][11];
            int pY = properties[15][12];
            int x = (event_x-pX)/EL_W;
            int y = (event_y-pY)/EL_H;
            if(map_x != x || map_y != y){
                map_x = x;map_y = y;
                frame_refresh[14] = true;
            }
            if(map_x < 0)map_x = 0;if(map_y < 0)map_y = 0;
            if(map_x >= getArr(14, 3, director.getPrototypeCur(14)))map_x = getArr(14, 3, director.getPrototypeCur(14))-1;
            if(map_y >= getArr(14, 4, director.getPrototypeCur(14)))map_y = getArr(14, 4, director.getPrototypeCur(14))-1;
            frameGreate.setLabelMapXY("mapManage("+map_x+","+map_y+")");
        }catch(Exception e){logException(e);}
    }
    /**
     * Sets the opposite corner of the selection; the selection exists only if the corner is right
     * of or below the anchor and not the anchor itself.
     */
    public final void mapAllocation(int event_x, int event_y){
        int pX = properties[15][11];
        int pY = properties[15][12];
        map_allocation_x = (event_x-pX)/EL_W;
        map_allocation_y = (event_y-pY)/EL_H;
        if(map_allocation_x>=map_old_x && map_allocation_y>=map_old_y 
                && (map_allocation_x!=map_old_x || map_allocation_y!=map_old_y))
            map_allocation_set = true;
        else map_allocation_set = false;
        frame_refresh[14] = true;
    }
    public final void mapClick(int event_x, int event_y){
        int pX = properties[15][11];
        int pY = properties[15][12];
        // With ctrl held the anchor stays, so a new drag extends from the old anchor.
        if(!jframeMap.set_ctrl){
            map_old_x = (event_x-pX)/EL_W;
            map_old_y = (event_y-pY)/EL_H;
            map_allocation_set = false;
        }
    }
    /**
     * Puts the selected location tile into the cursor cell of the current layer; the GAI layer
     * cannot be edited here. The target is first + y*2W + layer*W + x: with first 100, width 10
     * and cell (3, 2) on the dynamic layer, 153. The pass layer sets parameter 3 of the static row
     * instead.
     */
    public final void mapAddElement(){
        try{
        if(listing_cur_o != 14) return;
        int pM = director.getPrototypeCur(14);
        final int map_layer;
        if((map_layer = getArr(14, 8, pM)) == 3)return;
        int l_cur = getArr(14, 5, pM);
        int element = getArr(12, 1, l_cur) + frameMapList.jList.getSelectedIndex();
        if(map_layer == 2){
            // On the pass layer the tile is the TILE_PASS row with the lowest position after the
            // location's first; without one it stays the selected tile.
            for(int i = getArr(12, 2, l_cur); i > getArr(12, 1, l_cur); i--){
                if((director.getConstant(13, i)).equals("TILE_PASS")){
                    element = i;
                }
        }}
        else if(frameMapList.jList.getSelectedIndex() == -1){
            // Without a list selection the first tile is selected and used.
            frameMapList.jList.setSelectedIndex(0);
            element = getArr(12, 1, l_cur);
        }
        // With checking on, tiles below the TILE_DYNAMIC row are static only, tiles from it on
        // dynamic only, and the pass layer takes only the TILE_PASS row; a wrong pick is refused
        // with a message.
        if(jframeMap.jCheckBoxCheck.isSelected()){
            int pos_dinamics = getArr(12, 2, l_cur);
            int pos_pass = getArr(12, 2, l_cur);
            for(int i = getArr(12, 1, l_cur); i <= getArr(12, 2, l_cur); i++){
                if(director.getConstant(13, i) != null){
                    if((director.getConstant(13, i)).equals("TILE_DYNAMIC")){pos_dinamics=i;}
                    if((director.getConstant(13, i)).equals("TILE_PASS")){pos_pass=i;}
                }
            }
            if(map_layer == 0 && element >= pos_dinamics || 
                    map_layer == 1 && element < pos_dinamics ||
                    map_layer == 2 && !(element == pos_pass))
            {showMessage("Выбранный элемент нельзя добавлять на текущий слой карты!",false);return;}
        }
        int PW = getArr(14, 3, pM);
        int map_pos = getArr(14, 1, pM) + map_y*PW*2 + (PW)*(map_layer==2?0:map_layer)+map_x;
        
        if(map_layer <= 1){
            setArr(15, 5, map_pos, 7);
            setArr(15, 0, map_pos, element);
            setArr(15, 1, map_pos, map_x);
            setArr(15, 2, map_pos, map_y);
        }
        else if (map_layer == 2)
            setArr(15, 3, map_pos, 1);
        // A dynamic tile triggers a cache rebuild; on the other layers the tile is drawn straight
        // into the cache.
        if(map_layer == 1)
            mapLayerRefresh(false);
        else{
            int x = map_x*EL_W+getArr(13, 1, element)+properties[15][11];
            int y = map_y*EL_H+getArr(13, 2, element)+properties[15][12];            
                mapTile(element).draw(map_graphics[map_layer], x, y, 1);
        }
        frame_refresh[14] = true;
        setChange();
        }catch(Exception e){logException(e);}
    }
    /**
     * The element that a location tile shows; element is the tile's global position (type 13) in
     * the location of the current map.
     */
    private IndexesPrototype mapTile(int element){
        int l_cur = getArr(14, 5, director.getPrototypeCur(14));
        // With the location's first tile at 200, element 203 is its row 3.
        int i = element - getArr(12, 1, l_cur);
        // none where the location has no such tile, as in a list left from another project
        if(i < 0 || i >= director.getIndexesCount(12, l_cur))
            return null;
        return director.getPrototype(12, l_cur).getIndex(i).getPrototype();
    }
    /**
     * Lists the location names in the map frame and rebuilds all layer caches.
     */
    public final void mapInstallLocation(){        
        int l_count = director.getCount(12);
        String[] str = new String[l_count];
        for(int i = 0; i < l_count; i++)
            str[i] = director.getConstant(12, i);
        jframeMap.installMapLocation(str);        
        mapLayerRefresh(true);
    }
    public final void mapLayerSet(int val){
                int map_pos = director.getPrototypeCur(14);
        setArr(14, 8, map_pos, map_layer = val);
        frame_refresh[14] = true;
        mapLayerRefresh(false);
    }
    /**
     * Marks which caches drawMap must rebuild: all four when all is set; otherwise the current
     * layer, both tile layers when showing all, and the pass and GAI layers when their boxes are
     * ticked.
     */
    public final void mapLayerRefresh(boolean all){
        if(all)map_refresh[0] = map_refresh[1] = map_refresh[2] = map_refresh[3] = true;
        else if(map_showall)map_refresh[0] = map_refresh[1] = true;
        map_refresh[getArr(14, 8, director.getPrototypeCur(14))] = true;
        frame_refresh[14] = true;
        if(jframeMap.jCheckBoxPass.isSelected())map_refresh[2] = true;
        if(jframeMap.jCheckBoxGai.isSelected())map_refresh[3] = true;
    }
    public final void mapLocationSet(){
        try{
        showMessage("Функция LocationSet отключена.", false);
        }catch(Exception e){logException(e);}

    }
    public final void mapShowallSet(boolean work){
        map_showall = work;
        frame_refresh[14] = true;
        mapLayerRefresh(true);
    }
    
    /**
     * power 0 copies the selected rectangle of the current layer; any other value pastes it with
     * its top-left at the cursor. The rectangle is trimmed to the map: anchor x 8 and corner x 12
     * on a width of 10 give two columns.
     */
    public final void mapInsert(int power){
        try{
            
        if(listing_id_cur_o != 15){showMessage("Выбери карту!", false);return;}
        int p = director.getPrototypeCur(14);
        int PW = getArr(14, 3, p);
        int PH = getArr(14, 4, p);
        int map_layer = getArr(14, 8, p);
        int lp = getArr(14, 5, p);
        if(map_layer == 3){showMessage("Выберите корректный слой для копирования!", false);return;}
        int q = map_old_x;
        int k = map_old_y;
        int m = map_allocation_x-map_old_x+1;
        int l = map_allocation_y-map_old_y+1;        
        while(m+q > PW)m--;
        while(l+k > PH)l--;
        if(power == 0){
        // copy buffer: width, height, layer, location, then the source positions
        map_copy = new Vector();
        // The buffer keeps width, height, layer and location, then the source positions row by
        // row. It holds positions, not values, so a paste copies what those cells hold at paste
        // time.
        map_copy.addElement(m);map_copy.addElement(l);map_copy.addElement(map_layer);map_copy.addElement(lp);
            for(int i = 0; i < l; i++)
            for(int j = 0; j < m; j++){
                int pos = getArr(14, 1, p)+2*PW*(k+i)+(map_layer==2?0:map_layer)*PW+q+j;
                map_copy.addElement(pos);
            }
        log("Set mapManage copy.");
        }
        else{
            if(map_copy == null)return;
            int copy_pos = 0;
        int mC =  Integer.parseInt(map_copy.elementAt(copy_pos++).toString());
        int lC =  Integer.parseInt(map_copy.elementAt(copy_pos++).toString());
        // Pasting requires the same layer and location as the copy.
        int mapC =  Integer.parseInt(map_copy.elementAt(copy_pos++).toString());if(mapC!=map_layer){showMessage("Текущий слой ("+map_layer+") не соответствует сохранённому ("+mapC+")!", false);return;}
        int lpC = Integer.parseInt(map_copy.elementAt(copy_pos++).toString());if(lpC!=lp){showMessage("Текущая локация ("+lp+") не соответствует сохранённой ("+lpC+")!", false);return;}
            for(int i = 0; i < lC; i++)
            for(int s = 0; s < mC; s++){
        // Cells falling outside the map are skipped, but their buffer entry is still consumed so
        // later entries stay aligned.
        if(map_y+i<PH && map_x+s<PW){
            int src = Integer.parseInt(map_copy.elementAt(copy_pos++).toString());
            // The pass layer copies parameter 3, tile layers parameter 0.
            setArr(15, map_layer==2?3:0, getArr(14, 1, p)+(PW<<1)*(map_y+i)+(PW)*(map_layer==2?0:map_layer)+map_x+s
                    , getArr(15, map_layer==2?3:0, src)); 
                }
        else
            copy_pos++;
            }
            listingIDReload(15);
            mapLayerRefresh(false);
            setChange();
        }
        }catch(Exception e){logException(e);}
    }
    
    /**
     * Clears the selected rectangle, or only the cursor cell without a selection: tiles become -1
     * and pass marks 0. Nothing is done on the GAI layer.
     */
    public final void mapDelete(){
        if(listing_id_cur_o != 15){showMessage("Выбери карту!", false);return;}
        
        try{
        int p = director.getPrototypeCur(14);
        if(getArr(14, 8, p) == 3)return;
        int map_layer = getArr(14, 8, p);
        int PW = getArr(14, 3, p);
        int PH = getArr(14, 4, p);         
        int anchor_y = map_old_y;
        int rows = map_allocation_y-map_old_y+1;
        int q = map_old_x;
        int l = map_allocation_x-map_old_x+1;
        if(map_allocation_set){
            for(int k = 0; k < rows; k++)
            for(int s = 0; s < l; s++){
                if(anchor_y+k<PH && q+s<PW){
                int pos = getArr(14, 1, p)+(PW<<1)*(anchor_y+k)+(PW)*(map_layer==2?0:map_layer)+q+s;
                if(map_layer == 2)
                    setArr(15, 3, pos, 0);
                else 
                    setArr(15, 0, pos, -1);
                }
            }
        }else if(map_layer != 2)
            setArr(15, 0, getArr(14, 1, p)+(PW<<1)*(map_y)+(PW)*map_layer+map_x, -1);
        else
            setArr(15, 3, getArr(14, 1, p)+(PW<<1)*(map_y)+0+map_x, 0); 
         
        listingIDReload(15);
        mapLayerRefresh(false);
        setChange();
        }catch(Exception e){logException(e);}
    }
    /**
     * Selects in the location list the tile under the cursor, on the static and dynamic layers
     * only; an empty cell does nothing and a tile before the location's range is reported.
     */
    public final void mapGetElement(){
        try{
        if(listing_id_cur_o != 15){showMessage("Выбери карту!", false);return;}
        int p = director.getPrototypeCur(14);
        int map_layer;
        if((map_layer = getArr(14, 8, p)) > 1)return;
        int l_cur = getArr(14, 5, p);
        int PW = getArr(14, 3, p);
        int map_position = getArr(14, 1, p)+2*PW*map_y+(PW)*(map_layer)+map_x;
        int index = getArr(15, 0, map_position)-getArr(12, 1, l_cur);
        if(getArr(15, 0, map_position) == -1)return;
        if(index >= 0){
            frameMapList.jList.setSelectedIndex(index);
            frameMapList.jList.ensureIndexIsVisible(index);
        }
        else showMessage("Значение "+getArr(15, 0, map_position)+" не соответствует текущей локации!", false);
        }catch(Exception e){logException(e);}
    }
    
    
    /**
     * When the selected location tile has parameter 5 equal to 5, its parameter 0 becomes the
     * current object. While location rows are listed, the index list follows the given row.
     */
    public final void mapLocationIndexChanget(int listing_index){
        if(frameMapList.jList.getSelectedIndex() != -1){
            int p = getArr(12, 1, director.getPrototypeCur(12)) + frameMapList.jList.getSelectedIndex();
            if(getArr(13, 5, p) == 5){
                director.setPrototypeСur(10,getArr(13, 0, p));
                frame_refresh[10] = true;
            }
        }
        if(listing_id_cur_o != 13)return;
        frameListID.setListSelectedIndex(listing_index);        
        frameListID.jListID.ensureIndexIsVisible(listing_index);
    }
    
    final void mapChangeWH(){
        showMessage("Функция отключена.", false);
    }
    
    /**
     * Sets or clears bit port of the port mask of every selected element: mask 0101 with port 1
     * set gives 0111. The first selected row must be the current element, else an error is shown
     * and nothing changes.
     */
    public final void portParamSet(boolean porting, int port){
        int[] selects = frameList.jListListing.getSelectedIndices();
        int start = frameList.jListListing.getMinSelectionIndex(), end = frameList.jListListing.getMaxSelectionIndex();
        if(start != director.getPrototypeCur(listing_cur_o)){showMessage("Ошибка параметра портирования\n"+
            start+".."+end+" cur:"+director.getPrototypeCur(listing_cur_o), true);return;}
        int pori = porting?1:0;
        for(int index = 0; index < selects.length; index++){
            Prototype proto = director.getPrototype(listing_cur_o, selects[index]);
            int orig_int = proto.getPort();
            orig_int &= ~(1<<port);
            orig_int |= pori<<port;
            proto.setPort(orig_int);
        }
        set_change = true;set_change_autosave = true;
    }
    /**
     * Sets the packet number of every selected element; empty text means 0. The same selection
     * check as portParamSet applies.
     */
    public final void portPacketSet(String I){
        int packet = 0;
        if(I.length()!=0 && (packet = getIntFromString(I)) == -11111)
            return;
        int[] selects = frameList.jListListing.getSelectedIndices();
        int start = frameList.jListListing.getMinSelectionIndex(), end = frameList.jListListing.getMaxSelectionIndex();        
        if(start != director.getPrototypeCur(listing_cur_o)){showMessage("Ошибка параметра портирования\n"+
                start+".."+end+" cur:"+
                director.getPrototypeCur(listing_cur_o), true);return;}
        for(int index = 0; index < selects.length; index++)
            director.getPrototype(listing_cur_o, selects[index]).I_PACKET = packet;
        set_change = true;set_change_autosave = true;
    }
    /**
     * Rebuilds the GAI rows and the map's GAI layer.
     */
    public final void gaiReload(){
        listingIDReload(18);
        mapRefresh(null, null, 3);
    }
    /**
     * Adds value to the number in field and saves the GAI parameters from the panel; works only
     * while GAI is listed and the field holds a number.
     */
    public final void gaiDataSet(int action_type, int value, JTextField field){
        if(listing_cur_o != 18)
            return;
        int val;
        if((val = getIntFromString(field.getText())) == -11111)
            return;
        field.setText(String.valueOf(val+=value));
        frameGreate.gaiSaveParam();
        setChange();
    }
    /**
     * Starts a SaveLoadProcess with the given permission and title, always with its last argument
     * false, unlike the autosave in Cicler.
     */
    public final void createThread(byte permision, String text, boolean auto){
        new SaveLoadProcess(this, permision, text, false);
    }
    /**
     * Greys elements that are not in use and adds their icon, except during global_block.
     */
    final class ListingCellRenderer extends DefaultListCellRenderer{
        public final Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
        if(list == null || value == null)
            return this;
        super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
        try{
            IndexesPrototype element;
            if((element = director.getPrototype(listing_cur_o, index)) == null)
                return this;
            if(!element.isUsed())
                setForeground(new Color(0x999999));
            else
                setForeground(list.getForeground());
            ImageIcon icon = null;
            if(!global_block)
                icon = element.getIcon();
            try{
            if(icon != null)setIcon(icon);
            }catch(Exception e){}
        }catch(Exception e){
            logException(e);
        }
        return this;
        }
       }
    /**
     * For GAI rows the background shows the row's PBase 0 to 3 as white, light blue, green or
     * violet; selected rows keep the selection colour. Icons come from each row's target element.
     */
    final class ListingIDCellRenderer extends DefaultListCellRenderer{
        public final Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
        super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
        try{
            if(listing_cur_o == 18){
                Index t_index = gaiDirector.getIndex(index);
                if(isSelected)
                    setBackground(list.getSelectionBackground());
                else if(t_index.getPBase() == 0)
                    setBackground(new Color(0xFFFFFF));
                else if(t_index.getPBase() == 1)
                    setBackground(new Color(0xADEEF4));
                else if(t_index.getPBase() == 2)
                    setBackground(new Color(0x7DD774));
                else if(t_index.getPBase() == 3)
                    setBackground(new Color(0xD1B2E1));
                else
                    setBackground(list.getBackground());
            }
            Index t_index;
            if((t_index = director.getIndexCur(listing_cur_o, index)) == null)
                return this;
            ImageIcon icon = null;
            if(!global_block)
                icon = t_index.getPrototype().getIcon();
            try{
            if(icon != null)setIcon(icon);
            }catch(Exception e){}
        }catch(Exception e){
            if(!cell_block){
                logException(e);
                cell_block = true;
            }else e.printStackTrace();
        }
        return this;}
        }
    /**
     * Draws a location list row with its tile's icon, greyed when the tile's parameter 9 is 0;
     * rows without a tile are left plain.
     */
    final class LocationCellRenderer extends DefaultListCellRenderer{
        public final Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
        super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
        int element = 0;
        try{
            int l_cur = getArr(14, 5, director.getPrototypeCur(14));
            try{
                element = getArr(12, 1, l_cur)+index;
                IndexesPrototype prototype;
                if((prototype = mapTile(element)) == null)
                    return this;
                ImageIcon icon = null;
                if(!global_block)
                    icon = prototype.getIcon();
                try{
                if(icon != null)setIcon(icon);
                }catch(Exception e){}
                if(getArr(13, 9, element) == 0){
                    setForeground(new Color(0x999999));
                    return this;
                }
                setForeground(list.getForeground());
                return this;
            }catch(Exception e){
                e.printStackTrace();
                return this;
            }
        }catch(Exception e){
            log("ERROR! Ошибка генерации иконок Локаций, ид:"+getArr(13, 8, element));
            if(!cell_block){
                logException(e);
                cell_block = true;
                return this;
            }
            e.printStackTrace();
            return this;
        }
        }
    }
    /**
     * Marks the project as changed for both the exit prompt and the next autosave.
     */
    public void setChange(){
        set_change = true;
        set_change_autosave = true;
    }
    /**
     * Background loop, one tick per frame_len milliseconds: it rebuilds limits, steps previews,
     * redraws flagged tabs, updates the title and runs the autosave.
     */
    final class Cicler implements Runnable{
        private Manage manage;
        public Cicler(Manage manage){
            this.manage = manage;
            new Thread(this).start();            
        }
        public final void run(){
            for(;run_cicle;){ 
                try{
                    // While global_block is set the loop goes straight to the next test, without
                    // sleeping.
                    if(global_block)
                    continue;
                tick++;
                final long t = System.currentTimeMillis();
                setLimit();
                if(show_animation && listing_cur_o == 4){
                    int i_index = animationDirector.getPrototypeIndexCur();
                    // The animation preview wraps to the first row after the last.
                    if(++i_index >= animationDirector.getIndexesCount())
                        i_index = 0;
                    animationDirector.setPrototypeIndexCur(i_index);
                    if(listing_id_cur_o == 5)
                        frameListID.setListSelectedIndex(director.getPrototypeCur(5));
                    frame_refresh[4] = true;
                }
                if(show_emitter)
                    frame_refresh[22] = true;
                if(show_unit_animation && listing_cur_o == 6)
                    frame_refresh[6] = true;
                if(show_unit_script_animation && listing_cur_o == 8){
                    int S = director.getIndexesCount(8, director.getPrototypeCur(8));
                    // The unit script preview shows row tick modulo the row count, e.g. tick 17 of
                    // five rows shows row 2.
                    director.setPrototypeСur(9, tick % S);
                    if(director.getPrototypeCur(9) > director.getIndexesCount(8, director.getPrototypeCur(8)))
                        director.setPrototypeСur(9, 0);
                    if(listing_id_cur_o == 9)
                        frameListID.setListSelectedIndex(director.getPrototypeCur(9));
                    frame_refresh[8] = true;
                }
                if(show_obj_animation)
                    frame_refresh[10] = true;
                // A changed frame also redraws the image view, which shows the frame's rectangle.
                if(frame_refresh[1]){
                    jframeFrame.elementRefresh();
                    frame_refresh[0] = true;
                }
                // A ticked refresh box redraws its tab every tick; tabs without a visible frame
                // lose their request.
                for(int i = 0; i < frame_refresh.length;i++){
                    if(director.getJFrame(i) != null && director.getJFrame(i).jCheckBoxRefresh.isSelected())
                        frame_refresh[i] = true;
                    if(director.getJFrame(i) == null || !director.getJFrame(i).isVisible())
                        frame_refresh[i] = false;
                }
                for(int i=0; i< frame_refresh.length; i++){
                    if(frame_refresh[i]){
                        frame_refresh[i] = false;
                        renderImage(i);
                    }
                }
                // Sleeps for the rest of the tick: with 150 ms and 40 ms of work it sleeps 110;
                // work over the tick length means no sleep.
                final long a = System.currentTimeMillis()-t;
                long p = getFrameLength()-a;
                if(p<0)p=0;
                if(a>=0 && a<getFrameLength())
                Thread.sleep(p);
                    frameGreate.setTitle_("Great panel"+(set_change?"* no saved":""));
            // autosave every 10 minutes
            if(System.currentTimeMillis() - last_time_for_arh > 600000 && !save_activated){
                // The timer restarts even when nothing is pending.
                last_time_for_arh = System.currentTimeMillis();
                if(set_change_autosave)
                    new SaveLoadProcess(manage, (byte)1, "Сохранение проекта(autosave)", true);
            }
                }catch(Exception e){e.printStackTrace();logException(e);}
        }
        }
    }
    }
