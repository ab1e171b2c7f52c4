package hpc.android.firepit.log;

import android.content.Context;
import android.os.Environment;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

public final class FileOperation {

	/**
	 * The leading slashes let plain concatenation build PATH as root/FirePit/logFile.txt.
	 */
	public static final String DIR_NAME = "/FirePit";
	public static final String FILE_NAME = "/logFile.txt";
	
    //Path of external storage 
    public static final String PATH = Environment.getExternalStorageDirectory() + DIR_NAME + FILE_NAME ;
    public static final String KEY = "kmgdemo";

    private FileOperation() {
    }

    //save object in phone directory.
    public static void writeObject(Context context, String key, Object object) throws IOException {
        // MODE_PRIVATE replaces any file with this key, so each write stores exactly one object.
        FileOutputStream fos = context.openFileOutput(key, Context.MODE_PRIVATE);
        ObjectOutputStream oos = new ObjectOutputStream(fos);
        oos.writeObject(object);
        oos.close();
        fos.close();
    }
    
  //read object from phone directory.
    public static Object readObject(Context context, String key) throws IOException,
            ClassNotFoundException {
        try (FileInputStream fis = context.openFileInput(key)) {
            ObjectInputStream ois = new ObjectInputStream(fis);
            return ois.readObject();
        }
    }
    
    //save object in external storage of device 
    public static void writeObjectSD(Context context, String key, Object object) throws IOException {
        // Here key is a full file path, not a name in app storage. A new FileOutputStream
        // truncates, so the whole list is rewritten on every save.
        ObjectOutputStream oos = new ObjectOutputStream( new FileOutputStream(new File( key)));
        oos.writeObject(object);
        // flush the ObjectOutputStream
        oos.flush();
        oos.close();
    }
    
  //read object in external storage of device 
    public static Object readObjectSD(Context context, String key) throws IOException,
        ClassNotFoundException {
    	
        // Reads through the class-filtered stream, so a file holding other types fails with
        // InvalidClassException.
        try (FileInputStream fis = new FileInputStream(new File(key))) {
            ObjectInputStream ois = newLogObjectInputStream(fis);
            Object o  = ois.readObject();
            ois.close();
            return o;
        }
    }

    // stream that only resolves the classes making up the stored log list
    private static ObjectInputStream newLogObjectInputStream(InputStream in) throws IOException {
        // Only ArrayList, LogPojo and String may be read back. A new field type in LogPojo must be
        // added to this check, or reading the log will fail.
        return new ObjectInputStream(in) {
            @Override
            protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                String name = desc.getName();
                if (!ArrayList.class.getName().equals(name)
                        && !LogPojo.class.getName().equals(name)
                        && !String.class.getName().equals(name)) {
                    throw new InvalidClassException(name, "Unexpected class in log file");
                }
                return super.resolveClass(desc);
            }
        };
    }
    
    // save log in phone directory
    public static void saveLogInternal (Context context,String key, LogPojo log) throws Exception{
    	//fetch log
    	@SuppressWarnings("unchecked")
    	ArrayList<LogPojo> logArraylist = context.getFileStreamPath(key).exists() ? (ArrayList<LogPojo>) readObject(context, key) : null;
    	
    	// if list is null the create new arraylist
    	if(logArraylist == null){
    		// A stored null or no file yet; a file that cannot be read reaches the caller.
    		logArraylist = new ArrayList<LogPojo>();
    	}
    	//if list found then just add new log
    	logArraylist.add(log);
    	//save list of log
    	writeObject(context, key, logArraylist);
    	
    }
    
    //retrive log from phone directory
    @SuppressWarnings("unchecked")
    public static ArrayList<LogPojo> getLogInternal (Context context,String key) throws Exception{
    	// Returns whatever was stored, including null; read errors reach the caller, unlike
    	// getLogSD.
    	return (ArrayList<LogPojo>) readObject(context, key);
    }
    
    // save log in external storage of device 
    public static void saveLogSD (Context context,String key, LogPojo log) throws Exception{
    	//fetch log
    	ArrayList<LogPojo> logArraylist = null;
    	// Every failure inside starts a fresh list. This includes the class filter rejecting the
    	// file and the EOFException from the empty file checkFile creates. Unreadable history is
    	// then overwritten by the next write.
    	try {
    	   
    		// make sure the file exists before trying to read from it
    		checkFile();
    		// checkFile creates only the fixed PATH file; with any other key a missing file fails
    		// here and a new list is used.
    		Object object = readObjectSD(context, key);
			
    		// if list is null the create new arraylist
    		if (object != null) {
    			logArraylist = (ArrayList<LogPojo>) object;
    		} else {
    			logArraylist = new ArrayList<LogPojo>();
    		}
		} catch (Exception exception) {
			// file could not be read, start a new list
			logArraylist = new ArrayList<LogPojo>();
		}
		
			//add new log to the list
		logArraylist.add(log);
		//save list of log
    	writeObjectSD(context, key, logArraylist);
    	
    }
    
    //retrive log from external storage of device
    public static ArrayList<LogPojo> getLogSD (Context context,String key) throws Exception{
    	//fetch log
    	ArrayList<LogPojo> logArraylist = null;
    	// As in saveLogSD, an unreadable file gives an empty list, so this never returns null.
    	try {
    	   
    		// make sure the file exists before trying to read from it
    		checkFile();
    		Object object = readObjectSD(context, key);
			
    		// if list is null the create new arraylist
    		if (object != null) {
    			logArraylist = (ArrayList<LogPojo>) object;
    		} else {
    			logArraylist = new ArrayList<LogPojo>();
    		}
		} catch (Exception exception) {
			// file could not be read, start a new list
			logArraylist = new ArrayList<LogPojo>();
		}
    	
    	//return empty list or list of log.
    	return logArraylist;
    }
    
	/**
	 * Builds the same file as PATH, root + /FirePit + /logFile.txt, creating the directory and an
	 * empty file when absent. Results of mkdirs and createNewFile are not checked.
	 */
	public static void checkFile() throws Exception {

		//Firepit directory
		File appDirectory;
		//log file
		File logFile;
		File root = Environment.getExternalStorageDirectory();

		appDirectory = new File(root.getAbsolutePath() + DIR_NAME);

		if (!appDirectory.exists()) {
			appDirectory.mkdirs();
		}
		logFile = new File(appDirectory, FILE_NAME);
		if (!logFile.exists()) {
			logFile.createNewFile();
		}

	}


	// delete the log file at the given path if it exists
	public static boolean deleteLog(Context context,String filePath) throws Exception {

		// Returns false both when no file exists and when delete fails.
		File file = new File(filePath);
		boolean deleted = false;
		if(file.exists()){
			deleted = file.delete();
		}
		return deleted;
	}
    
	public static void writeLogFile(String strPath, String str) throws Exception{
		
		// Prepares only the fixed log file, not strPath.
		checkFile();
		
		// true opens in append mode, so earlier lines are kept.
		FileWriter fileWritter = new FileWriter(new File(strPath),true); 
		BufferedWriter bufferWritter = new BufferedWriter(fileWritter);
		
		// Each entry ends with CRLF.
		bufferWritter.write(str+ "\r\n");
		
		bufferWritter.close();	
	}
	
	public static String readLogFile() throws Exception{
		
		 checkFile();
		 String root = Environment.getExternalStorageDirectory()+DIR_NAME;
		 File logFile = new File(root,FILE_NAME);
		 
	    StringBuilder text = new StringBuilder();
	    BufferedReader br = new BufferedReader(new FileReader(logFile));
	    String line;

	    // readLine strips the line ending and '\n' is appended, so "a\r\nb\r\n" reads back as
	    // "a\nb\n".
	    while ((line = br.readLine()) != null) {
	        text.append(line);
	        text.append('\n');
	    }
	    br.close();
	    return text.toString();
		
	}
}
