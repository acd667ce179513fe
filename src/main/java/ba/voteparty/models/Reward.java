package ba.voteparty.models;

import java.util.ArrayList;

/**
 * One child of the Votes section. The default reward always runs; any other runs when a roll in
 * [0, 100) falls under its chance.
 */
public class Reward {
    private boolean isDefault = false;
    private ArrayList<String> commands = new ArrayList<>();
    private double chance = 0;

    public boolean isDefault() { return isDefault; }
    public ArrayList<String> getCommands() { return commands; }
    public double getChance() { return chance; }
    public void setDefault(boolean isDefault) { this.isDefault = isDefault; }
    public void setCommands(ArrayList<String> commands) { this.commands = commands; }
    public void setChance(double chance) { this.chance = chance; }
}
