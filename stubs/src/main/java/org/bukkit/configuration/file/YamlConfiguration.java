// Stand-in for the Bukkit API (stubs/, see README.md): only the members the plug-in calls.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

// A dotted path such as messages.command is the key command in the section messages.
public class YamlConfiguration {

	private Map<String, Object> root = new LinkedHashMap<String, Object>();

	public static YamlConfiguration loadConfiguration(File file){
		YamlConfiguration config = new YamlConfiguration();
		if(file.exists()){
			try(Reader in = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)){
				// Malformed YAML throws SnakeYAML's unchecked exception out of this method,
				// whereas Bukkit's loadConfiguration logs the error and returns an empty
				// configuration.
				Map<String, Object> map = new Yaml().load(in);
				if(map != null){
					config.root = map;
				}
			}catch(IOException e){
				e.printStackTrace();
			}
		}
		return config;
	}

	public void save(File file) throws IOException {
		file.getParentFile().mkdirs();
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		try(Writer out = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)){
			new Yaml(options).dump(root, out);
		}
	}

	public Object get(String path){
		Object value = root;
		for(String key : path.split("\\.")){
			if(!(value instanceof Map)){
				return null;
			}
			value = ((Map<?, ?>) value).get(key);
		}
		return value;
	}

	public String getString(String path){
		Object value = get(path);
		return value == null ? null : value.toString();
	}

	public boolean getBoolean(String path){
		return Boolean.TRUE.equals(get(path));
	}

	@SuppressWarnings("unchecked")
	public void set(String path, Object value){
		String[] keys = path.split("\\.");
		Map<String, Object> section = root;
		for(int i = 0; i < keys.length - 1; i++){
			if(!(section.get(keys[i]) instanceof Map)){
				if(value == null){
					return;
				}
				section.put(keys[i], new LinkedHashMap<String, Object>());
			}
			section = (Map<String, Object>) section.get(keys[i]);
		}
		if(value == null){
			section.remove(keys[keys.length - 1]);
		}else{
			section.put(keys[keys.length - 1], value);
		}
	}
}
